/*
 * A button that can act as a checkable toggle and shows one icon, with an optional decoration
 * drawable drawn beneath it, in one of its compound drawable slots. Each icon setter stores its
 * value and calls updateCompoundDrawables. That call tints the drawables, has updateIconDrawable
 * build compoundDrawable with its bounds moved by iconOffsetX and iconOffsetY, and then places it
 * in the slot chosen by iconGravity. layoutIcon runs on layout, text and alignment changes and
 * works out those offsets so the icon sits next to the text or in the middle. Checked state is
 * honoured only while checkable; it feeds drawable states, accessibility, the Android 11+ state
 * description and the saved instance state.
 */
package us.zoom.prism.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Checkable
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatButton
import androidx.customview.view.AbsSavedState
import us.zoom.prism.R
import us.zoom.prism.text.ZMPrismText
import us.zoom.proguard.BackgroundDrawableHelper
import us.zoom.proguard.CheckedChangeListener
import us.zoom.proguard.FontWeightHelper
import us.zoom.proguard.IconResourceLoaderProvider
import us.zoom.proguard.StateDescriptionHelper
import us.zoom.proguard.StateDescriptionStrategy
import us.zoom.proguard.StateSetProvider
import us.zoom.proguard.TextAppearanceHelper
import us.zoom.proguard.TintModeMapper
import us.zoom.proguard.ViewCompatHelper

/**
 * Works as a checkable button and as a ZMPrismText. The background is drawn by backgroundHelper,
 * and the icon layout is recomputed from onLayout, onTextChanged and setTextAlignment.
 */
open class ZMPrismButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ZMPrismButtonStyle)
    : AppCompatButton(context, attrs, defStyleAttr), Checkable, ZMPrismText {

    companion object {
        /**
         * The seven gravities fall into four groups: 0 and 1 use the start slot, 2 and 3 the end
         * slot, 4 and 5 the top slot, and 6 the start slot with a centring offset. The TEXT_
         * variants differ from their plain forms only in layoutIcon, which shifts them toward the
         * text.
         */
        const val ICON_GRAVITY_START = 0
        const val ICON_GRAVITY_TEXT_START = 1
        const val ICON_GRAVITY_END = 2
        const val ICON_GRAVITY_TEXT_END = 3
        const val ICON_GRAVITY_TOP = 4
        const val ICON_GRAVITY_TEXT_TOP = 5
        const val ICON_GRAVITY_CENTER = 6
    }

    /**
     * Restricts iconGravity arguments to the seven constants. Any other int matches no slot, so
     * applyCompoundDrawables places nothing and layoutIcon returns at once.
     */
    @IntDef(
        ICON_GRAVITY_START,
        ICON_GRAVITY_TEXT_START,
        ICON_GRAVITY_END,
        ICON_GRAVITY_TEXT_END,
        ICON_GRAVITY_TOP,
        ICON_GRAVITY_TEXT_TOP,
        ICON_GRAVITY_CENTER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class IconGravity

    /**
     * Receives the fill colour and corner radius calls, so these go to the helper instead of
     * replacing the view's background.
     */
    private val backgroundHelper: BackgroundDrawableHelper

    /**
     * Called only from setChecked, and only when the checked value actually changes.
     */
    private var checkedChangeListener: CheckedChangeListener? = null

    /**
     * The drawable currently placed in a compound slot. It is the icon alone, the decoration
     * alone, a LayerDrawable holding both, or null.
     */
    private var compoundDrawable: Drawable? = null
    /**
     * Pixel offsets used as the left and top of compoundDrawable's bounds. layoutIcon computes
     * them to move the drawable within its slot.
     */
    private var iconOffsetX = 0
    private var iconOffsetY = 0
    /**
     * Supplies the automatic state description from the checked value; syncStateDescription is its
     * only reader.
     */
    private val stateDescriptionHelper: StateDescriptionHelper

    private val textAppearanceHelper = TextAppearanceHelper(this)

    /**
     * The backing value for isChecked. It is changed only through setChecked, so it stays false
     * while the button is not checkable.
     */
    private var checked = false
    /**
     * A description set by the caller. While it is null, syncStateDescription fills in an
     * automatic one.
     */
    private var stateDescription: CharSequence? = null

    /**
     * Set whether this ZMPrismButton is Checkable.
     *
     * @param checkable true or false
     */
    var checkable: Boolean = false
        set(checkable) {
            // The drawable state is refreshed only on a real change, because onCreateDrawableState
            // adds the checkable state set from this flag.
            if (field != checkable) {
                field = checkable
                refreshDrawableState()
            }
            // Runs even when the value is unchanged. On Android 11+ it resets the description:
            // null for checkable buttons, so the automatic one is used, and an empty description
            // otherwise.
            updateStateDescription()
        }

    private var icon: Drawable? = null

    /**
     * Returns the start icon drawable.
     */
    fun getIcon(): Drawable? = icon

    /**
     * Sets the start icon drawable. Setting a different drawable updates the compound drawables
     * and the icon layout.
     *
     * @param icon the icon drawable
     */
    fun setIcon(icon: Drawable?) {
        // Uses equals, not identity. updateCompoundDrawables replaces icon with its mutate()
        // result, so getIcon returns that drawable and not necessarily the one that was passed in.
        if (this.icon != icon) {
            this.icon = icon
            updateCompoundDrawables(true)
            // Recomputes the offsets straight away from the last measured size. Before the first
            // layout, layoutIcon returns early because layout is null.
            layoutIcon(measuredWidth, measuredHeight)
        }
    }

    private var iconSize: Int = 0

    /**
     * Gets the icon size in pixels.
     *
     */
    fun getIconSize(): Int = iconSize

    /**
     * A positive size forces a square icon of that many pixels; 0 or a negative value keeps the
     * drawable's intrinsic size. Passing true re-places the drawable in its slot.
     */
    fun setIconSize(iconSize: Int) {
        if (this.iconSize != iconSize) {
            this.iconSize = iconSize
            updateCompoundDrawables(true)
        }
    }

    private var iconTint: ColorStateList? = null

    /**
     * Gets the icon tint set.
     *
     */
    fun getIconTint(): ColorStateList? = iconTint

    /**
     * Tint changes pass false: the drawable is re-tinted in place and re-set in its slot only if
     * the slot holds something else.
     */
    fun setIconTint(iconTint: ColorStateList?) {
        if (this.iconTint != iconTint) {
            this.iconTint = iconTint
            updateCompoundDrawables(false)
        }
    }

    private var iconTintMode: PorterDuff.Mode? = null

    /**
     * Gets the tint mode for the icon.
     *
     */
    fun getIconTintMode(): PorterDuff.Mode? = iconTintMode

    fun setIconTintMode(iconTintMode: PorterDuff.Mode?) {
        if (this.iconTintMode != iconTintMode) {
            this.iconTintMode = iconTintMode
            updateCompoundDrawables(false)
        }
    }

    private var iconDecoration: Drawable? = null

    fun getIconDecoration(): Drawable? = iconDecoration

    /**
     * A new decoration may switch compoundDrawable between a single drawable and a LayerDrawable,
     * so the slot is refilled and the offsets are laid out again.
     */
    fun setIconDecoration(iconDecoration: Drawable?) {
        if (this.iconDecoration != iconDecoration) {
            this.iconDecoration = iconDecoration
            updateCompoundDrawables(true)
            layoutIcon(measuredWidth, measuredHeight)
        }
    }

    private var iconDecorationTint: ColorStateList? = null

    fun getIconDecorationTint(): ColorStateList? = iconDecorationTint

    fun setIconDecorationTint(iconDecorationTint: ColorStateList?) {
        if (this.iconDecorationTint != iconDecorationTint) {
            this.iconDecorationTint = iconDecorationTint
            updateCompoundDrawables(false)
        }
    }

    private var iconDecorationTintMode: PorterDuff.Mode? = null

    fun getIconDecorationTintMode(): PorterDuff.Mode? = iconDecorationTintMode

    /**
     * Sets the tint mode for the iconDecoration.
     *
     */
    fun setIconDecorationTintMode(iconDecorationTintMode: PorterDuff.Mode?) {
        if (this.iconDecorationTintMode != iconDecorationTintMode) {
            this.iconDecorationTintMode = iconDecorationTintMode
            updateCompoundDrawables(false)
        }
    }

    private var iconDecorationSize: Int = 0

    fun getIconDecorationSize(): Int = iconDecorationSize

    fun setIconDecorationSize(iconDecorationSize: Int) {
        if (this.iconDecorationSize != iconDecorationSize) {
            this.iconDecorationSize = iconDecorationSize
            updateCompoundDrawables(true)
        }
    }

    private var iconGravity = 0

    /**
     * Gets the gravity of the icon.
     *
     */
    @IconGravity
    fun getIconGravity(): Int = iconGravity

    /**
     * Only the offsets are recomputed here. When the new gravity needs another slot, the call that
     * layoutIcon makes to updateCompoundDrawables(false) finds the slot mismatch and moves the
     * drawable.
     */
    fun setIconGravity(@IconGravity iconGravity: Int) {
        if (this.iconGravity != iconGravity) {
            this.iconGravity = iconGravity
            layoutIcon(measuredWidth, measuredHeight)
        }
    }

    private var iconPadding: Int = 0

    fun getIconPadding(): Int = iconPadding

    /**
     * Sets the icon padding size in pixels.
     *
     */
    fun setIconPadding(iconPadding: Int) {
        // compoundDrawablePadding is the gap TextView leaves between a compound drawable and the
        // text. layoutIcon also subtracts iconPadding when it measures free space.
        if (this.iconPadding != iconPadding) {
            this.iconPadding = iconPadding
            compoundDrawablePadding = iconPadding
        }
    }

    /**
     * The width of the widest laid-out line, rounded up. For example, lines of 80.2 and 120.4 px
     * give 121. It reads layout, so it must only be used after the text has been laid out.
     */
    private val textLayoutWidth: Int
        get() {
            var textLayoutWidth = 0f
            for (i in 0 until lineCount) {
                val layoutWidth = layout.getLineWidth(i)
                if (textLayoutWidth < layoutWidth) {
                    textLayoutWidth = layoutWidth
                }
            }
            return Math.ceil(textLayoutWidth.toDouble()).toInt()
        }

    /**
     * Order matters in this block. The helpers must exist before checkable is set, because its
     * setter reaches stateDescriptionHelper. checkable must be set before isChecked, because
     * setChecked ignores the value while not checkable.
     */
    init {
        // Reads the text appearance from the same attrs and default style as the rest of the view.
        textAppearanceHelper.loadFromAttributes(attrs, defStyleAttr)
        backgroundHelper = BackgroundDrawableHelper(context, attrs, defStyleAttr, 0)
        stateDescriptionHelper = StateDescriptionHelper(this, attrs, defStyleAttr, 0)
        // Installs the helper-backed background. Later colour and corner changes go through
        // backgroundHelper.
        ViewCompatHelper.applyBackground(this, backgroundHelper)

        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ZMPrismButton, defStyleAttr, 0)

        checkable = attributes.getBoolean(
            R.styleable.ZMPrismButton_android_checkable, false)
        isChecked = attributes.getBoolean(
            R.styleable.ZMPrismButton_android_checked, false)

        // These assignments write the private fields directly and skip the setters, so nothing is
        // tinted or placed until the single update at the end of this block.
        icon = attributes.getDrawable(R.styleable.ZMPrismButton_prismIcon)
        iconSize = attributes.getDimensionPixelSize(
            R.styleable.ZMPrismButton_prismIconSize, 0)

        iconTint = attributes.getColorStateList(R.styleable.ZMPrismButton_prismIconTint)
        // The tint mode is parsed only when the attribute is present, with SRC_IN as the fallback
        // value. Otherwise iconTintMode stays null.
        if (attributes.hasValue(R.styleable.ZMPrismButton_prismIconTintMode)) {
            iconTintMode = TintModeMapper.parseTintMode(
                attributes.getInt(R.styleable.ZMPrismButton_prismIconTintMode, -1),
                PorterDuff.Mode.SRC_IN
            )
        }

        iconDecoration = attributes.getDrawable(R.styleable.ZMPrismButton_prismIconDecoration)
        iconDecorationSize = attributes.getDimensionPixelSize(
            R.styleable.ZMPrismButton_prismIconDecorationSize, 0)

        iconDecorationTint = attributes.getColorStateList(R.styleable.ZMPrismButton_prismIconDecorationTint)
        if (attributes.hasValue(R.styleable.ZMPrismButton_prismIconDecorationTintMode)) {
            iconDecorationTintMode = TintModeMapper.parseTintMode(
                attributes.getInt(R.styleable.ZMPrismButton_prismIconDecorationTintMode, -1),
                PorterDuff.Mode.SRC_IN
            )
        }

        // A missing attribute gives ICON_GRAVITY_START, so by default the icon sits in the start
        // slot with no offset.
        iconGravity = attributes.getInt(
            R.styleable.ZMPrismButton_prismIconGravity,
            ICON_GRAVITY_START)
        iconPadding = attributes.getDimensionPixelSize(
            R.styleable.ZMPrismButton_prismIconPadding, 0)

        attributes.recycle()

        // Set directly because iconPadding was assigned through its field above, which bypasses
        // setIconPadding.
        compoundDrawablePadding = iconPadding
        // Passes true only when there is something to show. With neither drawable, the call just
        // tints nothing and clears compoundDrawable without touching the slots.
        updateCompoundDrawables(null != icon || null != iconDecoration)
    }

    /**
     * Wraps the colour in a single-colour ColorStateList for backgroundHelper. The View default,
     * which would replace the background drawable, is not called.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundHelper.setFillColor(ColorStateList.valueOf(color))
    }

    /**
     * The arguments are passed to the helper in this order: top-end, top-start, bottom-start,
     * bottom-end.
     */
    fun setCornerRadii(topEnd: Float, topStart: Float, bottomStart: Float, bottomEnd: Float) {
        backgroundHelper.setCornerRadii(topEnd, topStart, bottomStart, bottomEnd)
    }

    fun setBackgroundColor(colorStateList: ColorStateList?) {
        backgroundHelper.setFillColor(colorStateList)
    }


    /**
     * Update the icon drawable according to iconDecoration and iconSize.
     */
    private fun updateIconDrawable() {
        // There are three cases: icon only, decoration only, or both combined. In each, the bounds
        // start at (iconOffsetX, iconOffsetY), so layoutIcon's offsets move the drawable inside
        // its compound slot.
        val iconDecoration = iconDecoration
        if (null == iconDecoration) {
            var icon: Drawable? = icon
            if (null != icon) {
                // A positive iconSize makes the icon square. For example, iconSize 24 with offsets
                // (10, 0) gives bounds 10,0 to 34,24.
                val width = if (0 < iconSize) iconSize else icon.intrinsicWidth
                val height = if (0 < iconSize) iconSize else icon.intrinsicHeight
                icon.setBounds(
                    iconOffsetX,
                    iconOffsetY,
                    width + iconOffsetX,
                    height + iconOffsetY)
            } else {
                icon = null
            }
            compoundDrawable = icon
            return
        }

        // Reached only with a decoration and no icon. The decoration is then shown alone, sized by
        // iconDecorationSize or its intrinsic size.
        if (null == icon) {
            val width = if (0 < iconDecorationSize) iconDecorationSize else iconDecoration.intrinsicWidth
            val height = if (0 < iconDecorationSize) iconDecorationSize else iconDecoration.intrinsicHeight
            iconDecoration.setBounds(
                iconOffsetX,
                iconOffsetY,
                width + iconOffsetX,
                height + iconOffsetY)
            compoundDrawable = iconDecoration
            return
        }

        // combine icon and iconDecoration
        val existingLayerDrawable = compoundDrawable
        // Reuses the existing layer drawable when it already holds the same two drawables; its
        // layer sizes and bounds are set again below.
        val drawable = if (existingLayerDrawable is LayerDrawable
            && (2 == existingLayerDrawable.numberOfLayers) && existingLayerDrawable.getDrawable(0) == iconDecoration && existingLayerDrawable.getDrawable(
                1) == icon) {
            // Keeps the same LayerDrawable instance, so the identity checks in
            // updateCompoundDrawables see an unchanged drawable and do not reset the slot.
            existingLayerDrawable
        } else {
            // Layer 0 is drawn first, so the decoration sits beneath the icon.
            LayerDrawable(arrayOf<Drawable?>(iconDecoration, icon))
        }
        // A zero size leaves that layer at its intrinsic size.
        if (0 != iconDecorationSize) {
            drawable.setLayerSize(0, iconDecorationSize, iconDecorationSize)
        }
        if (0 != iconSize) {
            drawable.setLayerSize(1, iconSize, iconSize)
        }
        // Both layers are centred. For example, a 40 px decoration under a 24 px icon gives a 40 x
        // 40 drawable with the icon inset 8 px on each side.
        drawable.setLayerGravity(0, android.view.Gravity.CENTER)
        drawable.setLayerGravity(1, android.view.Gravity.CENTER)
        // The size comes from the layer drawable's own intrinsic size, which covers both layers,
        // not from iconSize.
        drawable.setBounds(
            iconOffsetX,
            iconOffsetY,
            iconOffsetX + drawable.intrinsicWidth,
            iconOffsetY + drawable.intrinsicHeight)

        compoundDrawable = drawable
    }

    /**
     * Centred icons use the start slot and are moved by iconOffsetX. With a gravity outside 0..6
     * no branch matches and the slots are left unchanged.
     */
    private fun applyCompoundDrawables() {
        when {
            isIconAtStart() -> {
                setCompoundDrawablesRelative(compoundDrawable, null, null, null)
            }

            isIconCentered() -> {
                setCompoundDrawablesRelative(compoundDrawable, null, null, null)
            }

            isIconAtEnd() -> {
                setCompoundDrawablesRelative(null, null, compoundDrawable, null)
            }

            isIconAtTop() -> {
                setCompoundDrawablesRelative(null, compoundDrawable, null, null)
            }
        }
    }

    /**
     * The offsets depend on the text layout and the measured size, so this returns when no layout
     * exists yet. The boundWidth and boundHeight chosen below match the sizes that
     * updateIconDrawable gives each kind of drawable.
     */
    private fun layoutIcon(measuredWidth: Int, measuredHeight: Int) {
        if (null == layout) {
            return
        }

        var boundWidth: Int
        var boundHeight: Int
        // With no icon and no decoration there is nothing to offset.
        val compoundDrawable = compoundDrawable ?: return
        if (compoundDrawable is LayerDrawable) {
            boundWidth = compoundDrawable.intrinsicWidth
            boundHeight = compoundDrawable.intrinsicHeight
        } else if (compoundDrawable == icon) {
            boundWidth = if (0 < iconSize) iconSize else compoundDrawable.intrinsicWidth
            boundHeight = if (0 < iconSize) iconSize else compoundDrawable.intrinsicHeight
        } else if (compoundDrawable == iconDecoration) {
            boundWidth = if (0 < iconDecorationSize) iconDecorationSize else compoundDrawable.intrinsicWidth
            boundHeight =
                if (0 < iconDecorationSize) iconDecorationSize else compoundDrawable.intrinsicHeight
        } else {
            // Reached only when compoundDrawable is neither the LayerDrawable nor one of the
            // current fields, so zero size is assumed.
            boundWidth = 0
            boundHeight = 0
        }
        if (isIconAtStart() || isIconAtEnd()) {
            iconOffsetY = 0
            val iconGravity = iconGravity
            val textAlignment = actualTextAlignment
            var newIconOffsetX = 0
            // Plain START and END, or a TEXT_ gravity whose text already sits on that side, need
            // no shift. The offset is reset and the drawable re-applied unconditionally.
            if (iconGravity == ICON_GRAVITY_START || iconGravity == ICON_GRAVITY_END ||
                iconGravity == ICON_GRAVITY_TEXT_START && textAlignment == Layout.Alignment.ALIGN_NORMAL ||
                iconGravity == ICON_GRAVITY_TEXT_END && textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
                iconOffsetX = 0
                updateCompoundDrawables(false)
                return
            }
            // Offset the icon so that it sits next to the text
            var availableHorSpaceForTextGravityOffset =
                measuredWidth - textLayoutWidth - boundWidth - iconPadding - paddingStart - paddingEnd
            // Center-aligned text leaves only half the free space on each side. For example, width
            // 400, text 120, icon 24, padding 8 and side paddings 16 + 16 leave 216, which is
            // halved to 108.
            availableHorSpaceForTextGravityOffset /= if (textAlignment == Layout.Alignment.ALIGN_CENTER) 2 else 1
            // The sign depends on both layout direction and gravity. In left-to-right text,
            // TEXT_START moves the icon right by +108 and TEXT_END moves the end icon left by
            // -108; right-to-left flips both.
            if (ViewCompatHelper.isRtl(this) != (iconGravity == ICON_GRAVITY_TEXT_END)) {
                newIconOffsetX -= availableHorSpaceForTextGravityOffset
            } else {
                newIconOffsetX += availableHorSpaceForTextGravityOffset
            }
            // Returning when the offset is unchanged keeps each onLayout pass from re-applying the
            // drawables.
            if (iconOffsetX == newIconOffsetX) {
                return
            }
            iconOffsetX = newIconOffsetX
        } else if (isIconAtTop()) {
            iconOffsetX = 0
            if (iconGravity == ICON_GRAVITY_TOP) {
                iconOffsetY = 0
                updateCompoundDrawables(false)
                return
            }
            // For example, height 200, text 40, icon 24, padding 8 and paddings 16 + 16 give (200
            // - 40 - 24 - 8 - 32) / 2 = 40.
            val topMargin =
                (measuredHeight - textHeight - boundHeight - iconPadding - paddingTop - paddingBottom) / 2
            // Clamped at zero, so tall content never moves the icon above the top padding.
            val newIconOffsetY = if (0 < topMargin) topMargin else 0
            if (iconOffsetY == newIconOffsetY) {
                return
            }
            iconOffsetY = newIconOffsetY
        } else if (isIconCentered()) {
            // Centres the drawable across the full measured width, minus paddingStart because slot
            // drawing starts after it. For example, (400 - 24) / 2 - 16 = 172. There is no
            // unchanged check here, so the update below always runs.
            iconOffsetX = (measuredWidth - boundWidth) / 2 - paddingStart
        } else {
            return
        }

        updateCompoundDrawables(false)
    }

    /**
     * With true the slot is always refilled; with false it is refilled only when the slot no
     * longer holds compoundDrawable.
     */
    private fun updateCompoundDrawables(updateIcon: Boolean) {
        // mutate() gives the drawable its own state, so the tint does not affect other drawables
        // loaded from the same resource. The mutated result replaces the field.
        if (null != icon) {
            icon = icon!!.mutate().apply {
                setTintList(iconTint)
                setTintMode(iconTintMode)
            }
        }

        if (null != iconDecoration) {
            iconDecoration = iconDecoration!!.mutate().apply {
                setTintList(iconDecorationTint)
                setTintMode(iconDecorationTintMode)
            }
        }
        // Must come after tinting, because it copies the tinted fields into compoundDrawable and
        // sets their bounds.
        updateIconDrawable()

        if (updateIcon) {
            applyCompoundDrawables()
        } else {
            // Re-apply the compound drawables only if they differ from the current icon drawable.
            val existingDrawables: Array<Drawable?> = compoundDrawablesRelative
            // Index 0 is start, 1 is top and 2 is end, as returned by compoundDrawablesRelative.
            val drawableStart: Drawable? = existingDrawables[0]
            val drawableTop: Drawable? = existingDrawables[1]
            val drawableEnd: Drawable? = existingDrawables[2]
            // Uses identity (!==). A reused LayerDrawable or the same mutated icon therefore skips
            // re-applying, while a different instance or a gravity that needs another slot
            // triggers it.
            if (isIconAtStart() && drawableStart !== compoundDrawable
                || isIconAtEnd() && drawableEnd !== compoundDrawable
                || isIconAtTop() && drawableTop !== compoundDrawable
                || isIconCentered() && drawableStart !== compoundDrawable
            ) {
                applyCompoundDrawables()
            }
        }
    }

    private fun isIconCentered(): Boolean {
        return iconGravity == ICON_GRAVITY_CENTER
    }

    private fun isIconAtEnd(): Boolean {
        return iconGravity == ICON_GRAVITY_END || iconGravity == ICON_GRAVITY_TEXT_END
    }

    private fun isIconAtStart(): Boolean {
        return iconGravity == ICON_GRAVITY_START || iconGravity == ICON_GRAVITY_TEXT_START
    }

    private fun isIconAtTop(): Boolean {
        return iconGravity == ICON_GRAVITY_TOP || iconGravity == ICON_GRAVITY_TEXT_TOP
    }

    /**
     * Turns the View's textAlignment into the Layout alignment that layoutIcon compares against.
     * TEXT_START, VIEW_START and INHERIT all become ALIGN_NORMAL.
     */
    private val actualTextAlignment: Layout.Alignment
        get() = when (textAlignment) {
            // The default alignment follows the gravity attribute, so it is resolved from the
            // horizontal gravity bits.
            TEXT_ALIGNMENT_GRAVITY -> {
                gravityTextAlignment
            }

            TEXT_ALIGNMENT_TEXT_END -> {
                Layout.Alignment.ALIGN_OPPOSITE
            }

            TEXT_ALIGNMENT_CENTER -> {
                Layout.Alignment.ALIGN_CENTER
            }

            TEXT_ALIGNMENT_VIEW_END -> {
                Layout.Alignment.ALIGN_OPPOSITE
            }

            else -> {
                Layout.Alignment.ALIGN_NORMAL
            }
        }

    /**
     * Masks out vertical bits. A combined value such as START with CENTER_VERTICAL still resolves
     * to ALIGN_NORMAL, and an unlisted combination falls back to ALIGN_NORMAL too.
     */
    private val gravityTextAlignment: Layout.Alignment
        get() = when (this.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.END -> {
                Layout.Alignment.ALIGN_OPPOSITE
            }

            Gravity.START -> {
                Layout.Alignment.ALIGN_NORMAL
            }

            Gravity.CENTER_HORIZONTAL -> {
                Layout.Alignment.ALIGN_CENTER
            }

            Gravity.LEFT -> {
                Layout.Alignment.ALIGN_NORMAL
            }

            Gravity.RIGHT -> {
                Layout.Alignment.ALIGN_OPPOSITE
            }

            else -> {
                Layout.Alignment.ALIGN_NORMAL
            }
        }

    /**
     * Gives the text height used for TEXT_TOP centring. Several lines use the full layout height.
     */
    private val textHeight: Int
        get() {
            if (lineCount > 1) {
                return layout.height
            }
            // One line of text: use the height of the text bounds instead of the line height.

            val bounds = Rect()
            val textPaint: Paint = paint
            // The transformation is applied so the measured bounds match the displayed characters,
            // for example with an all-caps transformation.
            var charSequence = text.toString()
            val transformationMethod = transformationMethod
            if (null != transformationMethod) {
                charSequence = transformationMethod.getTransformation(charSequence, this).toString()
            }
            textPaint.getTextBounds(charSequence, 0, charSequence.length, bounds)
            val textBoundsHeight = bounds.height()
            // Inked glyphs can rise above the line box; the layout height caps the result.
            return if (textBoundsHeight > layout.height) {
                // Text bounds taller than the layout: fall back to the layout height.
                layout.height
            } else {
                textBoundsHeight
            }
        }

    /**
     * Only acts while no caller-set description exists, so an explicit description is never
     * overwritten by the automatic one.
     */
    private fun syncStateDescription() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && null == stateDescription) {
            super.setStateDescription(stateDescriptionHelper.getStateDescription(isChecked))
        }
    }

    private fun updateStateDescription() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        // Routed through the override below: null clears the stored description and falls back to
        // the helper's checked-based text, while an empty value is passed straight to the
        // platform.
        setStateDescription(if ((checkable)) null else "")
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Two extra slots are reserved for the checkable and checked states merged below.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (checkable) {
            mergeDrawableStates(drawableState, StateSetProvider.getCheckableStateSet())
        }

        if (isChecked) {
            mergeDrawableStates(drawableState, StateSetProvider.getCheckedStateSet())
        }
        return drawableState
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.isChecked = isChecked
    }

    /**
     * Reports the checkable and checked values so accessibility services treat the button as a
     * toggle only while checkable.
     */
    public override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.isCheckable = checkable
        info.isChecked = isChecked
        info.isClickable = isClickable
    }

    /**
     * Runs after the superclass layout so that layout and the measured size are current when the
     * offsets are computed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutIcon(measuredWidth, measuredHeight)
    }

    /**
     * Foreign state types go to the superclass unchanged. The checked value is restored through
     * setChecked, so it is dropped if the button is not checkable at that time.
     */
    public override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        isChecked = state.checked
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass saves nothing, no SavedState is produced and the checked value is
        // not saved.
        val superState = super.onSaveInstanceState() ?: return null
        val savedState = SavedState(superState)
        savedState.checked = isChecked
        return savedState
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        layoutIcon(measuredWidth, measuredHeight)
    }

    /**
     * Calls are ignored entirely while not checkable. When checkable, the listener fires and the
     * drawable state refreshes only on a real change.
     */
    override fun setChecked(value: Boolean) {
        if (checkable) {
            if (checked != value) {
                checked = value
                if (null != checkedChangeListener) {
                    checkedChangeListener!!.onCheckedChanged(value)
                }
                refreshDrawableState()
            }
            // Runs even for an unchanged value, so the automatic description stays in step with
            // the current state.
            syncStateDescription()
        }
    }

    /**
     * Sets the corner radius of the various corner shapes of the background.
     *
     * @param cornerRadius The corner radius for all the corners.
     */
    fun setCornerRadius(cornerRadius: Float) {
        backgroundHelper.setCornerRadius(cornerRadius)
    }

    /**
     * The drawable comes from whatever loader IconResourceLoaderProvider returns, and then follows
     * the normal setIcon path.
     */
    fun setIconResource(@DrawableRes id: Int) {
        setIcon(IconResourceLoaderProvider.getLoader().getDrawable(context, id))
    }

    /**
     * Sets a listener to be called when checked state change.
     *
     * @param listener checked state change listener
     */
    fun setOnCheckedChangeListener(listener: CheckedChangeListener?) {
        checkedChangeListener = listener
    }

    /**
     * Records the caller's value so syncStateDescription knows whether to fill in its own. Null
     * re-enables the automatic description.
     */
    override fun setStateDescription(description: CharSequence?) {
        stateDescription = description
        if (description == null) {
            syncStateDescription()
        } else {
            super.setStateDescription(description)
        }
    }

    /**
     * Re-applies the description after the strategy changes, so the helper's new output is used on
     * Android 11+.
     */
    fun setStateDescriptionStrategy(strategy: StateDescriptionStrategy) {
        stateDescriptionHelper.setStrategy(strategy)
        updateStateDescription()
    }

    /**
     * Icon offsets depend on the alignment, so they are recomputed with the current measured size.
     */
    override fun setTextAlignment(textAlignment: Int) {
        super.setTextAlignment(textAlignment)
        layoutIcon(measuredWidth, measuredHeight)
    }

    /**
     * The helper sees each appearance resource after the superclass has applied it.
     */
    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        textAppearanceHelper.applyTextAppearance(resId)
    }

    /**
     * Goes through setChecked, so toggling does nothing while not checkable.
     */
    override fun toggle() {
        isChecked = !checked
    }

    override fun setFontWeight(weight: Int) {
        FontWeightHelper.setFontWeight(this, weight)
    }

    /**
     * Adds the checked flag to the view's saved state. The superclass data comes first and the
     * flag is one int after it.
     */
    class SavedState : AbsSavedState {
        var checked: Boolean = false

        constructor(source: Parcel) : this(source, null)

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            // Reads the flag in the same order writeToParcel wrote it: 1 means checked, any other
            // value means unchecked.
            checked = source.readInt() == 1
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        companion object {
            /**
             * Exposed as a static field so the Parcelable machinery can find it. The
             * ClassLoaderCreator form passes the class loader to the superclass state.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

/*
 * Lays out its first two children, a main view and a second view, either on one row with the
 * second right-aligned, or stacked with the second below the main view after a dividerHeight gap.
 * onMeasure picks the arrangement and stores it in sideBySide, which onLayout reads, so layout
 * relies on the last measure. The second child is measured first because its width decides the
 * arrangement and how much width the main child may take. Children after the second are neither
 * measured nor placed.
 */
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalTemplateSectionViewGroup extends ViewGroup {
    /**
     * Vertical gap in pixels between the two children, used only when stacked; setDividerHeight
     * does not request a new layout.
     */
    private int dividerHeight = 0;

    /**
     * Set by onMeasure whenever there are two or more children; otherwise it keeps its last value,
     * which is true at start.
     */
    private boolean sideBySide = true;

    public HorizontalTemplateSectionViewGroup(Context context) {
        super(context);
    }

    public HorizontalTemplateSectionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalTemplateSectionViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the child's own params when they are this class's type. Otherwise it returns a new
     * object with the same width and height and pinned false, which is not attached to the child.
     */
    private LayoutParams getChildLayoutParams(View child) {
        LayoutParams lp = null;
        ViewGroup.LayoutParams vlp = child.getLayoutParams();
        if (vlp instanceof LayoutParams) {
            lp = (LayoutParams) vlp;
        } else if (vlp == null) {
            lp = generateDefaultLayoutParams();
        } else {
            lp = generateLayoutParams(vlp);
        }
        return lp;
    }

    private void layoutChild(View child, int left, int top) {
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    /**
     * Returning false for other types makes ViewGroup convert a child's params through
     * generateLayoutParams(ViewGroup.LayoutParams) when the child is added.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only layout_width and layout_height come from XML; pinned can be set only through
        // setPinned.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        View mainChild = null;
        View pinnedChild = null;

        int groupWidth = getMeasuredWidth();
        int mainHeight = 0;

        if (count >= 1) {
            mainChild = getChildAt(0);
            // The main child always starts at the top-left padding corner.
            layoutChild(mainChild, getPaddingLeft(), getPaddingTop());
            mainHeight = mainChild.getMeasuredHeight();
        }
        if (count >= 2) {
            pinnedChild = getChildAt(1);

            // Right alignment uses the measured width, so the second child's right edge meets the
            // right padding.
            if (sideBySide) {
                layoutChild(pinnedChild,
                        groupWidth - getPaddingRight() - pinnedChild.getMeasuredWidth(),
                        getPaddingTop());
            } else {
                // Stacked: the second child starts at the left padding, below the main child's
                // measured height plus the divider gap.
                layoutChild(pinnedChild, getPaddingLeft(),
                        getPaddingTop() + mainHeight + dividerHeight);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        View mainChild = null;
        View pinnedChild = null;

        final int count = getChildCount();
        LayoutParams lp = null;
        int pinnedWidth = 0;
        int pinnedHeight = 0;
        int mainWidth = 0;
        int mainHeight = 0;

        int pinnedWidthSpec = 0;
        int pinnedHeightSpec = 0;

        if (count >= 2) {
            pinnedChild = getChildAt(1);

            // This first pass uses the parent's specs only to learn the child's preferred width
            // for the side-by-side test.
            pinnedWidthSpec = widthMeasureSpec;
            pinnedHeightSpec = heightMeasureSpec;
            measureChild(pinnedChild, pinnedWidthSpec, pinnedHeightSpec);

            lp = getChildLayoutParams(pinnedChild);

            // Half the offered width minus the right padding. With widthSize 400 and no padding
            // this gives 200, so an unpinned child measuring 150 stays beside the main view and
            // one measuring 250 is stacked below it.
            int pinnedMaxWidth = widthSize / 2 - getPaddingRight();
            // A pinned child always sits beside the main view; otherwise an over-wide child is
            // stacked below it and a narrow one sits beside it, at each measure.
            if (LayoutParams.isPinned(lp)) {
                sideBySide = true;
            } else {
                sideBySide = pinnedChild.getMeasuredWidth() <= pinnedMaxWidth;
            }

            // With an UNSPECIFIED width, the first-pass measurement is kept.
            if (widthMode != MeasureSpec.UNSPECIFIED){
                if (sideBySide) {
                    // measureChild subtracts this group's horizontal padding from the spec, so the
                    // paddings are added back to leave the child pinnedMaxWidth.
                    pinnedWidthSpec = MeasureSpec.makeMeasureSpec(pinnedMaxWidth + getPaddingLeft()
                            + getPaddingRight(), MeasureSpec.AT_MOST);
                    pinnedHeightSpec = heightMeasureSpec;
                } else {
                    // Stacked: the child may use the full offered width.
                    pinnedWidthSpec = MeasureSpec.makeMeasureSpec(widthSize,
                            MeasureSpec.AT_MOST);
                    pinnedHeightSpec = heightMeasureSpec;
                }
                measureChild(pinnedChild, pinnedWidthSpec, pinnedHeightSpec);
            }

            pinnedWidth = pinnedChild.getMeasuredWidth();
            pinnedHeight = pinnedChild.getMeasuredHeight();
        }

        int mainWidthSpec = widthMeasureSpec;
        int mainHeightSpec = heightMeasureSpec;
        if (count >= 1) {
            mainChild = getChildAt(0);

            // Main gets the larger of half the width and what the second child leaves. With
            // widthSize 400, no padding and a second child 150 wide, the limit is max(200, 250) =
            // 250 as AT_MOST. When stacked, or when the width is UNSPECIFIED, main is measured
            // with the parent's specs.
            if (sideBySide && (widthMode != MeasureSpec.UNSPECIFIED)) {
                int sizeWidthForMain = widthSize - getPaddingLeft() - pinnedWidth - getPaddingRight();
                int mainMaxWidth = Math.max(0, widthSize / 2 - getPaddingLeft());
                mainMaxWidth = Math.max(mainMaxWidth, sizeWidthForMain);
                mainWidthSpec = MeasureSpec.makeMeasureSpec(mainMaxWidth + getPaddingLeft()
                        + getPaddingRight(), MeasureSpec.AT_MOST);
            }
            measureChild(mainChild, mainWidthSpec, mainHeightSpec);

            mainWidth = mainChild.getMeasuredWidth();
            mainHeight = mainChild.getMeasuredHeight();
        }

        int maxWidth;
        int maxHeight;

        // Side by side the two widths add; stacked, the wider child decides.
        if (sideBySide) {
            maxWidth = getPaddingLeft() + mainWidth + pinnedWidth + getPaddingRight();
        } else {
            maxWidth = getPaddingLeft() + Math.max(mainWidth, pinnedWidth) + getPaddingRight();
        }

        // AT_MOST shrinks to the content width, EXACTLY keeps the offered size, and UNSPECIFIED
        // takes the content width.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(widthSize, maxWidth);
        } else if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = maxWidth;
        }

        // Side by side the taller child decides; stacked, both heights and the divider add.
        if (sideBySide) {
            maxHeight = getPaddingTop() + Math.max(mainHeight, pinnedHeight) + getPaddingBottom();
        } else {
            maxHeight = getPaddingTop() + mainHeight + dividerHeight + pinnedHeight
                    + getPaddingBottom();
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(heightSize, maxHeight);
        } else if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = maxHeight;
        }
        // Wrapping each chosen size in an EXACTLY spec makes getDefaultSize return it unchanged.
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(),
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)),
                getDefaultSize(getSuggestedMinimumHeight(),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)));
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * Adds a pinned flag; a pinned second child stays beside the main view however wide it
     * measures.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private boolean pinned = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public static boolean isPinned(LayoutParams lp) {
            return lp.pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }
    }
}

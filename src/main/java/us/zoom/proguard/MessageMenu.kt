/*
 * Builds and runs a chat screen's message menu. MenuOptionConfig records whether default options
 * are on, rules that hide actions for message types, extra action ids and builders of custom
 * items. MessageMenuHandlerBuilder collects the menu's option ids in order, plus optional
 * callbacks, and build copies them into a MessageMenuHandler. The handler performs the few actions
 * it knows on a message item. It answers pin and dialog questions through the callbacks it was
 * given, falling back to false or null when one is missing.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.zmsg.view.mm.MessageItemData

/** A screen's message-menu settings; its option config is the one the screen's menus are built from. */
class MessageMenuConfigBuilder {
    /**
     * Created once, so both getters hand out the same object and every write through either is
     * seen by all menus built from it.
     */
    private val optionConfig = MenuOptionConfig()

    fun getOptionConfig(): MenuOptionConfig = optionConfig

    /** The same object as [getOptionConfig]: pin history writes its options here. */
    fun getMenuOptionConfig(): MenuOptionConfig = optionConfig
}

/**
 * Which options a message menu offers: the defaults (on or off), rules that keep actions off for
 * message types, extra action ids, and builders of custom items added to every built menu.
 */
class MenuOptionConfig {
    private var defaultOptionsEnabled = false
    /**
     * Keyed by the action-id list itself, so a second setOptionRule with an equal list replaces
     * the earlier types rather than adding a rule.
     */
    private val optionRules = LinkedHashMap<List<Int>, Set<Int>>()
    private val extraOptions = ArrayList<Int>()
    private val customOptionBuilders = ArrayList<(MessageItemData?) -> MessageMenuItem>()

    fun setDefaultOptionsEnabled(enabled: Boolean) {
        defaultOptionsEnabled = enabled
    }

    fun isDefaultOptionsEnabled(): Boolean = defaultOptionsEnabled

    /** The same as [setDefaultOptionsEnabled]. */
    fun setEnabled(enabled: Boolean) = setDefaultOptionsEnabled(enabled)

    /** The actions actionIds are left out of the menus of messages of the types messageTypes. */
    fun setOptionRule(actionIds: List<Int>, messageTypes: Set<Int>) {
        // After setOptionRule(listOf(1, 2), setOf(3)), isOptionAllowed(1, 3) is false and
        // isOptionAllowed(1, 4) is true. With no rules every action is allowed, because none over
        // an empty map is true.
        optionRules[actionIds] = messageTypes
    }

    /** Whether actionId is offered for a message of type messageType. */
    fun isOptionAllowed(actionId: Int, messageType: Int): Boolean =
        optionRules.none { (ids, types) -> actionId in ids && messageType in types }

    /**
     * Returns the backing list, not a copy, so callers' additions are seen by every later reader,
     * including getActionIds.
     */
    fun getExtraOptions(): MutableList<Int> = extraOptions

    /**
     * Also the backing list; each builder receives the menu's message item, which may be null, and
     * returns one custom item.
     */
    fun getCustomOptionBuilders(): MutableList<(MessageItemData?) -> MessageMenuItem> = customOptionBuilders

    /** The same list as [getExtraOptions]. */
    fun getActionIds(): MutableList<Int> = extraOptions

    /** The same list as [getCustomOptionBuilders]. */
    fun getCustomItemBuilders(): MutableList<(MessageItemData?) -> MessageMenuItem> = customOptionBuilders
}

/**
 * Performs a message-menu action on a message: forward, jump to the message, star and unstar;
 * other ids are not handled here. The menu's options, pin state and dialog come from its builder.
 */
class MessageMenuHandler internal constructor(
    val options: List<Int>,
    private val actionDialogProvider: ((String?, String?) -> MessageActionDialog)?,
    private val pinEnabledProvider: (() -> Boolean)?,
    private val forwardAction: ((MessageItemData) -> Unit)?,
    val isSimpleMode: Boolean,
    private val jumpToMessageAction: ((MessageItemData) -> Unit)?,
    private val topPinProvider: ((MessageItemData?) -> Boolean)?,
    private val topPinInfoProvider: (() -> IMProtos.PinMessageInfo?)?,
    private val topPinChecker: ((MessageItemData?) -> Boolean)?,
) {
    companion object {
        /** The forward option, after copy (0) in the menu's option rules. */
        const val ACTION_FORWARD = 1
        const val ACTION_UNSTAR_IN_SESSION = 42
        const val ACTION_STAR = 51
        const val ACTION_UNSTAR = 54
        /** The jump-to-message item that the list screens add to every menu. */
        const val ACTION_JUMP_TO_MESSAGE = 297
    }

    /** true when actionId is one this handler performs. */
    fun performAction(fragment: Fragment, actionId: Int, item: MessageItemData): Boolean {
        when (actionId) {
            // invoke returns Unit, which is non-null, so the elvis fires only when no forward
            // callback was set, and the action is then reported as not handled.
            ACTION_FORWARD -> forwardAction?.invoke(item) ?: return false
            // Same pattern: handled only when a jump callback was given.
            ACTION_JUMP_TO_MESSAGE -> jumpToMessageAction?.invoke(item) ?: return false
            // Star changes only set the item's flags; nothing here saves them or redraws the list.
            ACTION_STAR -> item.isStarred = true
            ACTION_UNSTAR -> item.isStarred = false
            // Unstarring in the session clears both the general star flag and the session star
            // flag.
            ACTION_UNSTAR_IN_SESSION -> {
                item.isStarred = false
                item.isStarredInSession = false
            }
            else -> return false
        }
        return true
    }

    fun isPinEnabled(): Boolean = pinEnabledProvider?.invoke() ?: false

    /**
     * The checker from setTopPinChecker takes precedence over the isTopPin callback from
     * setTopPinProviders; with neither set, no message counts as top-pinned.
     */
    fun isTopPinMessage(item: MessageItemData?): Boolean =
        (topPinChecker ?: topPinProvider)?.invoke(item) ?: false

    fun getTopPinInfo(): IMProtos.PinMessageInfo? = topPinInfoProvider?.invoke()

    /**
     * null when no dialog provider was set, so callers must handle a missing dialog.
     */
    fun createActionDialog(messageId: String?, sessionId: String?): MessageActionDialog? =
        actionDialogProvider?.invoke(messageId, sessionId)
}

/** Builds a screen's [MessageMenuHandler]; every setter returns the builder. */
class MessageMenuHandlerBuilder(private val fragment: Fragment) {
    /**
     * Holds Option ordinals, so each option's id is its position in the enum. Adding an option
     * twice lists it twice.
     */
    private val options = ArrayList<Int>()
    private var actionDialogProvider: ((String?, String?) -> MessageActionDialog)? = null
    private var pinEnabledProvider: (() -> Boolean)? = null
    private var forwardAction: ((MessageItemData) -> Unit)? = null
    private var simpleMode = false
    private var jumpToMessageAction: ((MessageItemData) -> Unit)? = null
    private var topPinProvider: ((MessageItemData?) -> Boolean)? = null
    private var topPinInfoProvider: (() -> IMProtos.PinMessageInfo?)? = null
    private var topPinChecker: ((MessageItemData?) -> Boolean)? = null

    private fun add(option: Option) = apply { options.add(option.ordinal) }

    /** The menu's options, in the order added; their ids follow this order (copy 0, forward 1, ...). */
    private enum class Option { COPY, FORWARD, REPLY, EDIT, DELETE, PIN, STAR, SHARE, REACTION, MORE }

    fun addCopyOption() = add(Option.COPY)
    fun addForwardOption() = add(Option.FORWARD)
    fun addReplyOption() = add(Option.REPLY)
    fun addEditOption() = add(Option.EDIT)
    fun addDeleteOption() = add(Option.DELETE)
    fun addPinOption() = add(Option.PIN)
    fun addStarOption() = add(Option.STAR)
    fun addShareOption() = add(Option.SHARE)
    fun addReactionOption() = add(Option.REACTION)
    fun addMoreOption() = add(Option.MORE)

    fun setActionDialogProvider(provider: (String?, String?) -> MessageActionDialog) =
        apply { actionDialogProvider = provider }

    fun setPinEnabledProvider(provider: () -> Boolean) = apply { pinEnabledProvider = provider }

    fun setForwardAction(action: (MessageItemData) -> Unit) = apply { forwardAction = action }

    fun setSimpleMode(simple: Boolean) = apply { simpleMode = simple }

    fun setJumpToMessageAction(action: (MessageItemData) -> Unit) = apply { jumpToMessageAction = action }

    /**
     * Sets the top-pin check and the pin-info source together; a checker set with setTopPinChecker
     * still wins for the check.
     */
    fun setTopPinProviders(
        isTopPin: (MessageItemData?) -> Boolean,
        topPinInfo: () -> IMProtos.PinMessageInfo?,
    ) = apply {
        topPinProvider = isTopPin
        topPinInfoProvider = topPinInfo
    }

    fun setTopPinChecker(checker: (MessageItemData?) -> Boolean) = apply { topPinChecker = checker }

    /**
     * toList copies the options, so options added to the builder after build do not change the
     * handler.
     */
    fun build(): MessageMenuHandler = MessageMenuHandler(
        options.toList(), actionDialogProvider, pinEnabledProvider, forwardAction, simpleMode,
        jumpToMessageAction, topPinProvider, topPinInfoProvider, topPinChecker
    )
}

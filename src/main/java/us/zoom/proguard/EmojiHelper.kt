/*
 * Three small classes for unsupported emoji. EmojiHelper shows at most one upgrade dialog per
 * activity and forgets it on dismiss, while MsgConfig owns one EmojiConfig that holds the ignore
 * setting.
 */
package us.zoom.proguard

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import java.util.WeakHashMap
import us.zoom.videomeetings.R

/** The dialog that asks to upgrade the app when a message holds an emoji this version cannot show. */
class EmojiHelper {
    /**
     * Weak keys let a destroyed activity and its dialog be collected even if the dismiss listener
     * never runs.
     */
    private val dialogs = WeakHashMap<Activity, Dialog>()

    fun showUpgradeDialog(activity: Activity) {
        // A finishing activity cannot show a window, and the showing check keeps repeated calls
        // from stacking dialogs.
        if (activity.isFinishing || isUpgradeDialogShowing(activity)) return
        dialogs[activity] = AlertDialog.Builder(activity)
            .setMessage(R.string.zm_mm_unsupported_emoji_upgrade)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { dialogs.remove(activity) }
            .show()
    }

    fun isUpgradeDialogShowing(activity: Activity): Boolean = dialogs[activity]?.isShowing == true
}

/** The message screens' settings. */
class MsgConfig {
    private val emojiConfig = EmojiConfig()

    fun getEmojiConfig(): EmojiConfig = emojiConfig
}

/** Emoji settings: whether unsupported emoji are ignored rather than offered an upgrade (default no). */
class EmojiConfig {
    private var unsupportedEmojiIgnored = false

    fun isUnsupportedEmojiIgnored(): Boolean = unsupportedEmojiIgnored

    fun setUnsupportedEmojiIgnored(ignored: Boolean) {
        unsupportedEmojiIgnored = ignored
    }
}

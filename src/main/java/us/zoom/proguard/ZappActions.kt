/*
 * Declares the values the web-app screens pass around: action sheet items, which all carry a
 * label, and title-bar taps. ZappActionSheetAction and BaseRunningZappAppEvent are sealed, so a
 * when over their subclasses can be exhaustive; the subclasses differ only by type, and the data
 * rides in the shared Info or CallBackActions. ZappOpenAppAction takes its label from the app's
 * name when it is built.
 */
package us.zoom.proguard

/** One item of a web app's action sheet; [label] is what the sheet shows. */
abstract class ActionSheetAction(val label: String)

/** A page action on the app shown: [getAction] holds its title, its snapshot file and its URL. */
sealed class ZappActionSheetAction(label: String, private val action: Info) : ActionSheetAction(label) {
    fun getAction(): Info = action

    /**
     * Read-only: the getters return the constructor's private values, so an Info never changes
     * once made.
     */
    class Info(private val title: String, private val filePath: String, private val url: String) {
        fun getTitle(): String = title
        fun getFilePath(): String = filePath
        fun getUrl(): String = url
    }

    class BackZappAction(label: String, action: Info) : ZappActionSheetAction(label, action)
    class CopyLinkZappAction(label: String, action: Info) : ZappActionSheetAction(label, action)
    class ShareLinkZappAction(label: String, action: Info) : ZappActionSheetAction(label, action)
}

/** The app a running-app event is about. */
class CallBackActions(private val appId: String, private val appName: String, private val extraInfo: String) {
    fun getAppId(): String = appId
    fun getAppName(): String = appName
    fun getExtraInfo(): String = extraInfo
}

/** Something the running app asks the client to do. */
sealed class BaseRunningZappAppEvent(label: String, private val appInfo: CallBackActions) : ActionSheetAction(label) {
    fun getAppInfo(): CallBackActions = appInfo

    class StartMeetingCallEvent(label: String, appInfo: CallBackActions) : BaseRunningZappAppEvent(label, appInfo)
    class CopyLinkCallEvent(label: String, appInfo: CallBackActions) : BaseRunningZappAppEvent(label, appInfo)
    class CloseZappCallEvent(label: String, appInfo: CallBackActions) : BaseRunningZappAppEvent(label, appInfo)
    class ZrOpenCallEvent(label: String, appInfo: CallBackActions) : BaseRunningZappAppEvent(label, appInfo)
}

/** Opens another app (an opened, invited or sent one). */
class ZappOpenAppAction(private val appInfo: ZappAppInfo) : ActionSheetAction(appInfo.getAppName()) {
    fun getAppInfo(): ZappAppInfo = appInfo
}

/** A tap on the web-app title bar. */
sealed class ZappTitleBarAction {
    /**
     * Objects, not classes: each tap kind is one instance with no data, so it can be matched by
     * identity.
     */
    object ZappRefreshAction : ZappTitleBarAction()
    object ZappBackAction : ZappTitleBarAction()
    object ZappSentAppActionsAction : ZappTitleBarAction()
    object ZappMoreMenuAction : ZappTitleBarAction()
    object ZappInvitedAppActionsAction : ZappTitleBarAction()
    object CloseButton : ZappTitleBarAction()
    object BackButton : ZappTitleBarAction()
}

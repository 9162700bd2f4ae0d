/*
 * Holds the launcher page's callback channels and the state kept between calls. Three AppLiveData
 * carry the context to open, the authorisation info and error codes; the context and headers are
 * plain fields that their setters replace whole, and one ZappEventTracker serves for usage
 * logging.
 */
package us.zoom.proguard

import us.zoom.zapp.protos.ZappProtos.ZappAuthInfo
import us.zoom.zapp.protos.ZappProtos.ZappContext

/**
 * What the native core calls back on the launcher page: the launcher's web-app context to open, an
 * app to authorise, and error codes. The page keeps the launcher's context and headers here.
 */
class ZappCommonCallBackUI {
    private val openLauncherPageEvent = AppLiveData<ZappContext>()
    private val authInfoEvent = AppLiveData<ZappAuthInfo>()
    private val errorCodeEvent = AppLiveData<Int>()
    private val eventTracker = ZappEventTracker()
    private var zappContext: ZappContext? = null
    /**
     * Starts as an empty map, never null.
     */
    private var httpsHeaders: Map<String, String> = emptyMap()

    fun getOpenLauncherPageEvent(): AppLiveData<ZappContext> = openLauncherPageEvent
    fun getAuthInfoEvent(): AppLiveData<ZappAuthInfo> = authInfoEvent
    fun getErrorCodeEvent(): AppLiveData<Int> = errorCodeEvent
    fun getEventTracker(): ZappEventTracker = eventTracker

    fun setZappContext(ctx: ZappContext) {
        zappContext = ctx
    }

    fun setHttpsHeaders(headers: Map<String, String>) {
        httpsHeaders = headers
    }
}

/** Usage events of the web apps; written to the log, where the app's analytics pick them up. */
class ZappEventTracker {
    fun trackLauncherOpened(
        appId: String,
        displayName: String,
        trackingId: String?,
        appType: Int,
        homeUrl: String,
        launchMode: Int,
        approvalState: Int
    ) {
        // All arguments go into one info line; a null trackingId prints as "null".
        Logger.info(
            "ZappEventTracker",
            "launcher opened: app=$appId ($displayName) tracking=$trackingId type=$appType url=$homeUrl " +
                "mode=$launchMode approval=$approvalState"
        )
    }
}

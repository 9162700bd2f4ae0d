/*
 * Immutable value holders that the web-app page and its logic pass between them. Each is built
 * once and read through getters or read-only properties, and null marks what is not known yet,
 * such as the app before one is shown. The title bar's holder can only be built through its
 * factories, and each factory fixes the two flags for one kind of page.
 */
package us.zoom.proguard

import us.zoom.hybrid.safeweb.core.ZmSafeWebView

/** A web app as the page shows it. */
class ZappAppInfo(
    private val appId: String,
    private val appName: String,
    private val bundleId: String? = null,
    private val homeUrl: String? = null
) {
    fun getAppId(): String = appId
    fun getAppName(): String = appName
    fun getBundleId(): String? = bundleId
    fun getHomeUrl(): String? = homeUrl
}

/** What the page shows now: the app in front (null before one is shown) and its downloaded icon. */
class ZappPageState(private val appInfo: ZappAppInfo?, private val iconPath: String? = null) {
    fun getAppInfo(): ZappAppInfo? = appInfo
    fun getIconPath(): String? = iconPath
}

/** Whether a URL a web app asked for may be loaded, as ZappLogic decides it. */
class ZappVerifyUrlResult(val appId: String?, val url: String?, val verifyOk: Boolean)

/** A file upload of a web app has ended: [script] hands the result to the app's page. */
class UploadEvent(val appId: String, val script: String)

/** The web view an app was loaded into, and the id its loading is tracked under. */
class ZappWebInfo(private val appId: String, private val safeWebView: ZmSafeWebView?, private val trackingId: String?) {
    fun getAppId(): String = appId
    fun getSafeWebView(): ZmSafeWebView? = safeWebView
    fun getTrackingId(): String? = trackingId
}

/** Which buttons the web-app title bar shows. */
class ZappTitleBarDataProvider private constructor(val showBack: Boolean, val isLauncher: Boolean) {
    companion object {
        /** In a meeting the page sits in the meeting's panel, which closes it: no back button. */
        @JvmStatic
        fun createForConf() = ZappTitleBarDataProvider(showBack = false, isLauncher = false)

        /** A page opened from the settings or in its own screen has a back button. */
        @JvmStatic
        fun createForMain(fromSettings: Boolean) = ZappTitleBarDataProvider(fromSettings, isLauncher = false)

        /**
         * The launcher is the only kind with isLauncher set, and it always has a back button. The
         * private constructor leaves the three factories as the only way to build a provider, so
         * isLauncher true with showBack false can never occur.
         */
        @JvmStatic
        fun createForLauncher() = ZappTitleBarDataProvider(showBack = true, isLauncher = true)
    }
}

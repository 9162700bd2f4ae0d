package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager2

/**
 * Deferred verifyUrl call holding the app id, redirect URL and headers.
 */
internal class LoadVerifiedUrlAction(
    private val appId: String,
    private val redirectUrl: String,
    private val httpsHeadersMap: Map<String, String>
) : (ZappLogic, ZappManager2) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappManager2) {
        logic.verifyUrl(manager, 1, appId, redirectUrl, httpsHeadersMap)
    }

}

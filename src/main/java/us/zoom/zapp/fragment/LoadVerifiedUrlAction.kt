/*
 * Function object that passes its stored app id, redirect URL and header map, together with the
 * given manager, to the logic's verifyUrl when invoked.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager

internal class LoadVerifiedUrlAction(
    private val appId: String,
    private val redirectUrl: String,
    private val httpsHeadersMap: Map<String, String>
) : (ZappLogic, ZappContainerManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        logic.verifyUrl(manager, 1, appId, redirectUrl, httpsHeadersMap)
    }

}

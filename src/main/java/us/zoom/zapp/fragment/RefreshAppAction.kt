/*
 * Function object that reloads the web view found for its app id, and does nothing when no view is
 * found.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager

internal class RefreshAppAction(private val appId: String) : (ZappLogic, ZappContainerManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        manager.findZappWebView(appId)?.reload()
    }

}

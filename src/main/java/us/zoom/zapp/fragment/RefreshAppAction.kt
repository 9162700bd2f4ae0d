package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager2

internal class RefreshAppAction(private val appId: String) : (ZappLogic, ZappManager2) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappManager2) {
        // Does nothing when no web view is found for appId.
        manager.findZappWebView(appId)?.reload()
    }

}

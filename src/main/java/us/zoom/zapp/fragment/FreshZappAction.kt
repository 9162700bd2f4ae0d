package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager2

/**
 * Holds appId so refreshApp can later run with whichever manager is supplied.
 */
internal class FreshZappAction(private val appId: String) : (ZappLogic, ZappManager2) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappManager2) {
        logic.refreshApp(appId, manager)
    }
}

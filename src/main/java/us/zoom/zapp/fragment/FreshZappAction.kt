/*
 * A callback bound to one app id that asks the logic it receives to refresh that app through the
 * given container manager.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager

internal class FreshZappAction(private val appId: String) : (ZappLogic, ZappContainerManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        logic.refreshApp(appId, manager)
    }
}

/*
 * Function object that opens an app by id. It first tries to reopen the app from cache through the
 * logic, and otherwise hands the open to the component's UI view model.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.Logger
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager

internal class OpenAppByAppIdAction(
    private val appId: String,
    private val component: ZappAppComponent,
    private val homeUrl: String?
) : (ZappLogic, ZappContainerManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        if (logic.tryOpenFromCache(manager, appId)) {
            Logger.info("ZappAppComponent", "Open opened zapp from cache.")
            component.attachedFragment.requestTitleFocus()
            component.commonZapp?.triggerJsEventOnRunningContextChange(appId)
            component.clearRunningState()
            component.handler.removeCallbacks(component.freshZappRunnable)
        } else {
            val chatApp = component.chatAppViewModel
            // Only a non-null homeUrl is set, and always before openApp. A null uiViewModel skips
            // both calls.
            if (homeUrl != null) {
                component.uiViewModel?.setHomeUrl(appId, homeUrl)
            }
            component.uiViewModel?.openApp(appId, chatApp)
        }
    }

}

/*
 * A callback holding an open-app result. When it is invoked with logic and a container manager, it
 * finishes the attached fragment's activity if the result's app id matches the app in the current
 * container layout.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager
import us.zoom.proguard.ZappOpenAppResult

internal class JsAppActionHandler(
    private val result: ZappOpenAppResult,
    private val component: ZappAppComponent,
) : (ZappLogic, ZappContainerManager) -> Unit {

    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        // With no container layout, appId is null, so only a null result id would match.
        val appId = manager.getContainerLayout()?.appId
        // Close the hosting activity when the result targets the app currently shown
        if (result.getAppId() == appId) {
            with(component.getAttachedFragment()) {
                // activity is null when the fragment is not attached, and then nothing is
                // finished.
                activity?.finish()
            }
        }
    }
}

/*
 * Deferred call that opens the Zapp through the logic, with the component's attached fragment, app
 * id, launch mode and an optional install URL.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager

internal class LoadInstallUrlAction(
    private val logic: ZappLogic,
    private val manager: ZappContainerManager,
    private val component: ZappLauncherComponent,
    private val appId: String,
    private val launchMode: Int,
    private val installUrl: String?,
) : Function0<Unit> {
    override fun invoke() {
        // The fragment is looked up when invoked, not when this action is built.
        logic.openZapp(
            manager,
            ZappLauncherComponent.getAttachedFragment(component),
            appId,
            launchMode,
            installUrl
        )
    }
}

/*
 * Callback that passes each received auth info straight to the component's onOpenAuthPage.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos.ZappAuthInfo

internal class AuthInfoObserver(
    private val component: ZappLauncherComponent,
) : Function1<ZappAuthInfo, Unit> {
    override fun invoke(auth: ZappAuthInfo) {
        component.onOpenAuthPage(auth)
    }
}

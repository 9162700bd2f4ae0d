/*
 * Callback that hands each received Zapp context to the component's onOpenZappLauncherPage.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos.ZappContext

internal class OpenLauncherPageObserver(
    private val component: ZappLauncherComponent,
) : Function1<ZappContext, Unit> {
    override fun invoke(ctx: ZappContext) {
        component.onOpenZappLauncherPage(ctx)
    }
}

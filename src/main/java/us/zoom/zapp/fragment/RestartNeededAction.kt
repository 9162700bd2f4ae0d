/*
 * Action that shows an error page for the context's app, passing the need-restart error code and
 * the context's HTTPS headers.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager
import us.zoom.zapp.protos.ZappProtos.ZappContext

internal class RestartNeededAction(
    private val zappContext: ZappContext,
) : Function2<ZappLogic, ZappContainerManager, Unit> {
    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        logic.openErrorPage(
            manager,
            zappContext.appId,
            "error:need_restart",
            zappContext.httpsHeadersMap,
        )
    }
}

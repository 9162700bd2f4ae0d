/*
 * Works like the URI variant, but loads the context's home URL, building the web view with the app
 * id and HTTPS headers and writing it into the holder.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager
import us.zoom.proguard.ZappWebView
import us.zoom.zapp.protos.ZappProtos.ZappContext

internal class CreateWebViewAction(
    private val zappWebview: Ref.ObjectRef<ZappWebView?>,
    private val zappContext: ZappContext,
) : Function2<ZappLogic, ZappContainerManager, Unit> {
    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        // Overwrites any earlier value in the holder.
        zappWebview.element = manager.createZappWebView(
            zappContext.appId,
            zappContext.homeUrl,
            zappContext.httpsHeadersMap,
            logic
        )
    }
}

/*
 * Action that, given logic and a container manager, builds a Zapp web view for the context's app
 * at an explicit URI, using the context's HTTPS headers, and stores it in the shared holder.
 */
package us.zoom.zapp.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappContainerManager
import us.zoom.proguard.ZappWebView
import us.zoom.zapp.protos.ZappProtos.ZappContext

internal class CreateUriWebViewAction(
    private val zappWebview: Ref.ObjectRef<ZappWebView?>,
    private val zappContext: ZappContext,
    private val uri: Uri,
) : Function2<ZappLogic, ZappContainerManager, Unit> {
    override fun invoke(logic: ZappLogic, manager: ZappContainerManager) {
        // The caller reads the new web view from the holder after invoking.
        zappWebview.element = manager.createZappWebView(
            zappContext.appId,
            uri.toString(),
            zappContext.httpsHeadersMap,
            logic
        )
    }
}

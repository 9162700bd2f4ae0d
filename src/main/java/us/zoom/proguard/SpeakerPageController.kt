/*
 * Page controller for the speaker page; it exposes the event bus publicly and answers getContext
 * with the context it was built with.
 */
package us.zoom.proguard

import android.content.Context
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

/** The speaker page's controller: it talks to the speaker feature over its event bus. */
class SpeakerPageController(
    val eventBus: ISpeakerEventBus,
    private val appCtx: Context,
) : ZmAbsComposePageController() {
    override fun getContext(): Context = appCtx
}

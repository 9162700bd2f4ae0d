/*
 * Creates a fresh speaker page on each call, wiring the meeting's speaker controller from the
 * business provider together with the given host and parent page.
 */
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.speaker.business.page.ZmSpeakerPage

/** Builds the primary scene's sub-scene page, the speaker page, with the meeting's speaker controller. */
object SubscenePageFactory {
    fun create(host: ComposePageHost, parentPage: ZmAbsComposePage): ZmAbsComposePage =
        ZmSpeakerPage(MeetingBusinessProvider.controllers().speakerController(), host, parentPage)
}

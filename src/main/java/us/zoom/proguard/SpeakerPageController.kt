package us.zoom.proguard

import android.content.Context

/** The speaker page's controller: it talks to the speaker feature over its event bus. */
class SpeakerPageController(
    val eventBus: ISpeakerEventBus,
    val context: Context,
)

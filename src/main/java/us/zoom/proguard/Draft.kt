package us.zoom.proguard

/** One saved draft of a thread reply: its text (empty or null when only attachments were left) and when it was saved. */
data class Draft(val text: String?, val time: Long)

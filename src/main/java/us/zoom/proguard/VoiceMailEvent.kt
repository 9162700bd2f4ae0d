package us.zoom.proguard

/** A voicemail event. */
class VoiceMailEvent

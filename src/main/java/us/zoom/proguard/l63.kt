package us.zoom.proguard

/** A voicemail event. */
class l63

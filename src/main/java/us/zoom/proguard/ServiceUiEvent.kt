package us.zoom.proguard

/** A UI event from the account / phone services. */
class ServiceUiEvent

package us.zoom.proguard

/** The pin-history screen's name for [ClickMessageHandler]: one type under both names. */
typealias MessageClickHandler = ClickMessageHandler

package us.zoom.zmsg.view.mm

/** The Kotlin screens' name for [MessageItemData]: one type under both names. */
typealias MMMessageItem = MessageItemData

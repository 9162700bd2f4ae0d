package us.zoom.proguard

/** One entry of a message's context menu: its label and the menu action id it performs. */
open class ContextMenuItem(val label: String, val actionId: Int)

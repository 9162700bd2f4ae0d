package us.zoom.proguard

/** A custom option of a message menu: its label and the menu action id it performs. */
open class MenuOptionItem(val label: String, val actionId: Int)

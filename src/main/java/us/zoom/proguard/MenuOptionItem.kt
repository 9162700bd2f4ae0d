package us.zoom.proguard

/** A custom option of a message menu (its label and action id): the same thing as [MessageMenuItem]. */
typealias MenuOptionItem = MessageMenuItem

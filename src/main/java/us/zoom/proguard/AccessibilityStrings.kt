/*
 * Supplies the texts for the four bottom-sheet states. An implementation must give the four base
 * texts and may override the announcement forms so that they speak something different.
 */
package us.zoom.proguard

/**
 * Texts announced when a bottom sheet changes state. The standard sheet reads the
 * `…Announcement()` forms; by default they are the same texts.
 */
interface AccessibilityStrings {
    fun expanded(): CharSequence
    fun collapsed(): CharSequence
    fun hidden(): CharSequence
    fun halfExpanded(): CharSequence

    fun expandedAnnouncement(): CharSequence = expanded()
    fun collapsedAnnouncement(): CharSequence = collapsed()
    fun hiddenAnnouncement(): CharSequence = hidden()
    fun halfExpandedAnnouncement(): CharSequence = halfExpanded()
}

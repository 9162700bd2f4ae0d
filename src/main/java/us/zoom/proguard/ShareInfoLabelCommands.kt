/*
 * Two interfaces carry the same toolbar-visibility callback: one as a command, one as a listener.
 */
package us.zoom.proguard

/** What the meeting tells the share-info label. */
interface ShareInfoLabelConfCommand {
    fun onToolbarVisibilityChanged(visible: Boolean)
}

interface ShareInfoLabelStatusChangedListener {
    fun onToolbarVisibilityChanged(visible: Boolean)
}

/*
 * Adapts a ShareInfoLabelStatusChangedListener to the ShareInfoLabelConfCommand interface. The
 * toolbar's visibility is forwarded unchanged, and the delegate keeps no state of its own.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.delegate

import us.zoom.proguard.ShareInfoLabelConfCommand
import us.zoom.proguard.ShareInfoLabelStatusChangedListener

/** Turns the meeting's commands to the share-info label into calls of its listener. */
class ShareInfoLabelPanelConfCommandDelegate(
    private val listener: ShareInfoLabelStatusChangedListener,
) : ShareInfoLabelConfCommand {
    override fun onToolbarVisibilityChanged(visible: Boolean) {
        listener.onToolbarVisibilityChanged(visible)
    }
}

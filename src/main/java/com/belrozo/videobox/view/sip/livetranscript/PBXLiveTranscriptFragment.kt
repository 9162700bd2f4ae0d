package com.belrozo.videobox.view.sip.livetranscript

import us.zoom.uicommon.fragment.ZMFragment

/** The live transcript of a phone call. */
class PBXLiveTranscriptFragment : ZMFragment() {

    companion object {
        /** Redraws the transcript shown. */
        @JvmStatic
        fun refreshTranscript(fragment: PBXLiveTranscriptFragment) {
            fragment.view?.invalidate()
        }
    }
}

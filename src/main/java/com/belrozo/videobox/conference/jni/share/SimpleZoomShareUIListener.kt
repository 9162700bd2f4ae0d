package com.belrozo.videobox.conference.jni.share

/** The native share UI's callbacks, each doing nothing unless a listener overrides it. */
open class SimpleZoomShareUIListener {
    open fun OnStartReceivingShareContent(type: Int, userId: Long, shareId: Long) {}
}

/*
 * An open base whose callbacks all have empty bodies. MeetingHostActivity's share listener extends
 * it and overrides only the share start and stop callbacks, leaving OnStartReceivingShareContent
 * empty.
 */
package com.belrozo.videobox.conference.jni.share

/** The native share UI's callbacks, each doing nothing unless a listener overrides it. */
open class SimpleZoomShareUIListener {
    open fun OnStartReceivingShareContent(type: Int, userId: Long, shareId: Long) {}

    /** [userId] started sharing in the conference instance [instType]. */
    open fun OnShareSourceStarted(instType: Int, userId: Long) {}

    /** [userId] stopped sharing in the conference instance [instType]. */
    open fun OnShareSourceStopped(instType: Int, userId: Long) {}
}

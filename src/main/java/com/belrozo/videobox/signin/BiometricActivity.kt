/*
 * Keeps the end of a fixed 30-second freeze, measured on the monotonic elapsed-realtime clock.
 */
package com.belrozo.videobox.signin

import android.os.SystemClock
import us.zoom.uicommon.activity.ZMActivity

/** Sign-in by biometrics; after too many failures it freezes for a while. */
class BiometricActivity : ZMActivity() {

    /** When the freeze ends, in elapsed-realtime milliseconds; 0 while not frozen. */
    var freezeEndsAtMs = 0L
        private set

    companion object {
        private const val FREEZE_MS = 30_000L

        /** Starts the freeze countdown from now. */
        @JvmStatic
        fun startFreezeCountdown(activity: BiometricActivity) {
            // elapsedRealtime ignores wall-clock changes: at 100000 ms the freeze ends at 130000
            // ms. The companion may assign despite the private setter.
            activity.freezeEndsAtMs = SystemClock.elapsedRealtime() + FREEZE_MS
        }
    }
}

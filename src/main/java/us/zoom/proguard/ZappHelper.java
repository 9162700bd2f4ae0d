/*
 * Wraps an environment id so that screens can reach that environment's native bridge.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.jni.common.CommonZapp;

/** A running environment's web-app core as the phone's screens reach it. */
public final class ZappHelper {
    @NonNull
    private final ZappAppInst inst;

    private ZappHelper(@NonNull ZappAppInst inst) {
        this.inst = inst;
    }

    @NonNull
    public static ZappHelper from(@NonNull ZappAppInst inst) {
        return new ZappHelper(inst);
    }

    /** The native core's common web-app bridge of the environment. */
    @NonNull
    public CommonZapp getCommonZapp() {
        // Looks up the manager for inst on every call, creating it on first use, so the bridge
        // returned is the one that environment shares.
        return ZappManager.get(inst).getCommonModule().getCommonZapp();
    }
}

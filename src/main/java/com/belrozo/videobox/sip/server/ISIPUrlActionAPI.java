/*
 * An immutable wrapper of one native handle, fixed at construction and returned unchanged.
 */
package com.belrozo.videobox.sip.server;

/** The phone's URL-action API over its native object. */
public class ISIPUrlActionAPI {
    private final long nativeHandle;

    public ISIPUrlActionAPI(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }
}

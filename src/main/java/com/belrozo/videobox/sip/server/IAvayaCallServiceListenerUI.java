/*
 * A process-wide singleton holding one native handler, created lazily by init and read by
 * initialized and getNativeHandler.
 */
package com.belrozo.videobox.sip.server;

/**
 * The Avaya call service's callback sink. Its native side (the handler the call service attaches)
 * is created by {@link #init()}; 0 means it could not be created.
 */
public class IAvayaCallServiceListenerUI {
    private static final IAvayaCallServiceListenerUI INSTANCE = new IAvayaCallServiceListenerUI();

    /**
     * Stays 0 until nativeInit succeeds; every read and write holds this object's lock.
     */
    private long mNativeHandler;

    public static IAvayaCallServiceListenerUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initialized() {
        return mNativeHandler != 0L;
    }

    /** Creates the native handler once; returns it (0: failed). */
    public synchronized long init() {
        // A 0 from nativeInit leaves the field 0, so the next init tries again. Once the field is
        // non-zero it is never replaced.
        if (mNativeHandler == 0L) {
            mNativeHandler = nativeInit();
        }
        return mNativeHandler;
    }

    public synchronized long getNativeHandler() {
        return mNativeHandler;
    }

    private native long nativeInit();
}

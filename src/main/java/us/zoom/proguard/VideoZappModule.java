/*
 * Creates the sidecar submodule lazily and returns that same instance afterwards; synchronized
 * stops two threads calling at once from building two.
 */
package us.zoom.proguard;

/**
 * The module of the video-meetings app (and the SDK): the sidecar runs beside the meeting. The
 * sidecar module, and with it the native bridge, is set up on first use.
 */
public class VideoZappModule extends ZappBaseModule {
    private SideCarModule sideCarModule;

    @Override
    public synchronized ZappSubModule getSubModule() {
        if (sideCarModule == null) {
            sideCarModule = new SideCarModule();
        }
        return sideCarModule;
    }
}

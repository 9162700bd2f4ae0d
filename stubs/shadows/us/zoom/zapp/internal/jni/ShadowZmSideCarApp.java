// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(ZmSideCarApp.class)
public class ShadowZmSideCarApp {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static boolean registered;

    public static synchronized boolean isRegistered() {
        return registered;
    }

    @Resetter
    public static synchronized void reset() {
        LOG.clear();
        registered = false;
    }

    /** Returns a context string built from the input: the three ids joined with ':'. */
    @Implementation
    protected String doGetOpenSidecarContextImpl(String reqId, String appId, String action) {
        LOG.add("doGetOpenSidecarContextImpl", reqId, appId, action);
        return reqId + ":" + appId + ":" + action;
    }

    @Implementation
    protected boolean doCTAStatusUpdatedImpl(String appId, int feature) {
        LOG.add("doCTAStatusUpdatedImpl", appId, feature);
        return true;
    }

    @Implementation
    protected boolean onDocumentsUpdateImpl(String jsonStr, int feature) {
        LOG.add("onDocumentsUpdateImpl", jsonStr, feature);
        return true;
    }

    @Implementation
    protected boolean onDocumentsDownloadingStatusUpdateImpl(String jsonStr, int feature) {
        LOG.add("onDocumentsDownloadingStatusUpdateImpl", jsonStr, feature);
        return true;
    }

    @Implementation
    protected boolean onSpeakerChangeImpl(String jsonStr, int feature) {
        LOG.add("onSpeakerChangeImpl", jsonStr, feature);
        return true;
    }

    @Implementation
    protected boolean onDocumentsChangeImpl(String jsonStr, int feature) {
        LOG.add("onDocumentsChangeImpl", jsonStr, feature);
        return true;
    }

    @Implementation
    protected boolean onSpeakersUpdateImpl(String jsonStr, int feature) {
        LOG.add("onSpeakersUpdateImpl", jsonStr, feature);
        return true;
    }

    @Implementation
    protected boolean userConfirmDialogResultImpl(String appId, String result, int feature) {
        LOG.add("userConfirmDialogResultImpl", appId, result, feature);
        return true;
    }

    @Implementation
    protected boolean registerSidecarSdkImpl() {
        LOG.add("registerSidecarSdkImpl");
        synchronized (ShadowZmSideCarApp.class) {
            registered = true;
        }
        return true;
    }

    @Implementation
    protected boolean unregisterSidecarSdkImpl() {
        LOG.add("unregisterSidecarSdkImpl");
        synchronized (ShadowZmSideCarApp.class) {
            registered = false;
        }
        return true;
    }
}

/*
 * Bridges the side-car feature between Java and native code as a JNI module. initialize sets up
 * the side-car native-call singleton, registers the SDK with native code and only then calls the
 * base initialize. unInitialize runs the base teardown first and then unregisters, so the two
 * orders mirror each other. Every public entry point checks isInitialized() first. When that is
 * false it logs a warning and returns "" or false without touching native code; otherwise it
 * forwards to a native method, adding a feature value of 1. A bound SideCarLogic is held
 * separately and is only stored, cleared and returned here.
 */
package us.zoom.zapp.internal.jni;

import us.zoom.proguard.Logger;
import us.zoom.proguard.SideCarLogic;
import us.zoom.proguard.ZappJniModule;
import us.zoom.zapp.internal.jni.sidecar.ZappSidecarNativeCall;

public class ZmSideCarApp extends ZappJniModule {
    private static final String TAG = "ZmSideCarApp";
    /**
     * Set by bind and cleared by unbind, so getLogic returns null before bind or after unbind.
     */
    private SideCarLogic logic;

    public void bind(SideCarLogic logic) {
        this.logic = logic;
    }

    public void unbind() {
        this.logic = null;

    }

    public SideCarLogic getLogic() {
        return logic;
    }

    @Override
    public int featureFlag() {
        // The literal 1 here matches the feature argument passed to each native call below.
        return 1;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Returns early once isInitialized() is true, so a second call does not repeat native
        // setup or SDK registration.
        if (isInitialized()) {
            return;
        }

        ZappSidecarNativeCall.getInstance().initialize();
        registerSidecarSdkImpl();
        super.initialize();
    }

    @Override
    public void unInitialize() {
        if (!isInitialized()) {
            return;
        }

        // Reverse of initialize: the base teardown runs before the SDK is unregistered from native
        // code.
        super.unInitialize();
        unregisterSidecarSdkImpl();
    }

    public String doGetOpenSidecarContext(String reqId, String appId, String action) {
        if(!isInitialized()) {
            Logger.w(TAG, "invoke doGetOpenSidecarContext before bindZappUIToZapp");
            // An empty string, not null, signals that the call was skipped.
            return "";
        } else {
            return doGetOpenSidecarContextImpl(reqId, appId, action);
        }
    }

    public boolean doCTAStatusUpdated(String appId){
        if(!isInitialized()) {
            Logger.w(TAG, "invoke doCTAStatusUpdated before bindZappUIToZapp");
            return false;
        } else {
            return doCTAStatusUpdatedImpl(appId, 1);
        }
    }

    public boolean onDocumentsUpdate(String jsonStr){
        if(!isInitialized()) {
            Logger.w(TAG, "invoke onDocumentsUpdate before bindZappUIToZapp");
            return false;
        } else {
            return onDocumentsUpdateImpl(jsonStr, 1);
        }
    }

    public boolean onDocumentsDownloadingStatusUpdate(String jsonStr){
        if(!isInitialized()) {
            Logger.w(TAG, "invoke doCTAStatusUpdated before bindZappUIToZapp");
            return false;
        } else {
            return onDocumentsDownloadingStatusUpdateImpl(jsonStr, 1);
        }
    }

    public boolean onSpeakersChange(String jsonStr){
        if(!isInitialized()) {
            Logger.w(TAG, "invoke onSpeakersChange before bindZappUIToZapp");
            return false;
        } else {
            return onSpeakerChangeImpl(jsonStr, 1);
        }
    }

    public boolean onDocumentsChange(String jsonStr){
        if(!isInitialized()) {
            Logger.w(TAG, "invoke onDocumentsChange before bindZappUIToZapp");
            return false;
        } else {
            return onDocumentsChangeImpl(jsonStr, 1);
        }
    }

    public boolean onSpeakersUpdate(String jsonStr){
        if(!isInitialized()) {
            Logger.w(TAG, "invoke onSpeakersUpdate before bindZappUIToZapp");
            return false;
        } else {
            return onSpeakersUpdateImpl(jsonStr, 1);
        }
    }

    public boolean userConfirmDialogResult(String appId, String action) {
        if(!isInitialized()) {
            Logger.w(TAG, "invoke userConfirmDialogResult before bindZappUIToZapp");
            return false;
        } else {
            // The action string is passed into the native parameter named result.
            return userConfirmDialogResultImpl(appId, action, 1);
        }
    }

    /**
     * Native counterparts of the public methods; each is reached only after the isInitialized()
     * check in its public wrapper.
     */
    private native String doGetOpenSidecarContextImpl(String reqId, String appId, String action);

    private native boolean doCTAStatusUpdatedImpl(String appId, int feature);

    private native boolean onDocumentsUpdateImpl(String jsonStr, int feature);

    private native boolean onDocumentsDownloadingStatusUpdateImpl(String jsonStr, int feature);

    private native boolean onSpeakerChangeImpl(String jsonStr, int feature);

    private native boolean onDocumentsChangeImpl(String jsonStr, int feature);

    private native boolean onSpeakersUpdateImpl(String jsonStr, int feature);

    private native boolean userConfirmDialogResultImpl(String appId, String result, int feature);

    //register the sidecar sdk into native
    private native boolean registerSidecarSdkImpl();

    //unregister the sidecar sdk from native
    private native boolean unregisterSidecarSdkImpl();
}

package us.zoom.zmsg.ptapp.callback;

import com.belrozo.videobox.ptapp.IMProtos;

/**
 * Stand-in for the messenger's native core (not available here): its shared-space callbacks,
 * reported to the listeners through dispatch.
 */
public class SharedSpaceHelperUI extends UIListenerList<SharedSpaceHelperUI.SharedSpacesUICallback> {

    /** A shared space's properties (its name) changed; result 0 is success. */
    public static class SharedSpacesUICallback {
        public void NotifySharedSpacePropertyUpdate(int result, IMProtos.SharedSpacesResultInfo info) {
        }
    }
}

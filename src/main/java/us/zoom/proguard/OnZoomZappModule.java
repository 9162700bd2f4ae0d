/*
 * Owns one native bridge per module instance and initializes it in the constructor. Logic is bound
 * lazily on access. Each module also gets a random tracking id that stays fixed for the instance's
 * life.
 */
package us.zoom.proguard;

import java.util.UUID;

import us.zoom.zapp.internal.jni.ZmOnZoomApp;
import us.zoom.zapp.onzoom.OnZoomLogic;

/**
 * The events module: its bridge to the native core, and the state of the lobby page. While the
 * lobby runs, the bridge always has a page logic bound, and this module is the logic's listener.
 */
public class OnZoomZappModule extends ZappSubModule implements ZappDataModels.PageListener {
    private final ZmOnZoomApp onZoomApp = new ZmOnZoomApp();
    /**
     * Random per module instance, so a new module means a new id.
     */
    private final String trackingId = UUID.randomUUID().toString();

    public OnZoomZappModule() {
        onZoomApp.initialize();
    }

    /** The bridge, with a fresh page logic bound if the last page's was unbound. */
    public ZmOnZoomApp getOnZoomApp() {
        // Rebinding only when the logic is null keeps one logic per page. The logic reports back
        // to this module as its PageListener.
        if (onZoomApp.getLogic() == null) {
            OnZoomLogic logic = new OnZoomLogic();
            logic.setListener(this);
            onZoomApp.bind(logic);
        }
        return onZoomApp;
    }

    @Override
    public String getTrackingId() {
        return trackingId;
    }
}

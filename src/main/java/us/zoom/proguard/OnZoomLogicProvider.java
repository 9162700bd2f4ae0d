/*
 * Reaches the current lobby page logic through whichever zapp module is active at the moment of
 * the call.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import us.zoom.zapp.onzoom.OnZoomLogic;

/** The lobby page's logic, as the events module's bridge holds it. */
public final class OnZoomLogicProvider {
    private OnZoomLogicProvider() {
    }

    @Nullable
    public static OnZoomLogic getLogic() {
        ZappSubModule module = ZappFragmentRouter.getCurrentZappModule();
        // Any other module, or none, gives null. For the events module the result goes through
        // getOnZoomApp, which first binds a fresh logic when the bridge has none.
        return module instanceof OnZoomZappModule ? ((OnZoomZappModule) module).getOnZoomApp().getLogic() : null;
    }
}

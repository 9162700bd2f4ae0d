/*
 * Owns one native sidecar bridge per module instance and wires a fresh SideCarLogic into it.
 */
package us.zoom.proguard;

import us.zoom.zapp.internal.jni.ZmSideCarApp;

/**
 * The sidecar feature module: its native bridge, initialized when the module is made and bound to
 * the sidecar's logic, whose listeners hear of the meeting's updates.
 */
public class SideCarModule extends ZappSubModule {
    private final ZmSideCarApp sideCarApp = new ZmSideCarApp();

    public SideCarModule() {
        sideCarApp.initialize();
        // Runs after initialize, in the constructor; the module keeps no reference of its own to
        // the logic.
        sideCarApp.bind(new SideCarLogic());
    }

    public ZmSideCarApp getSideCarApp() {
        return sideCarApp;
    }
}

/*
 * Keeps one service per running environment in a shared map, created on first request. The page
 * that is shown registers there the object that receives launcher callbacks. forInst is
 * synchronized, so concurrent callers asking for one environment get the same instance.
 */
package us.zoom.proguard;

import java.util.EnumMap;
import java.util.Map;

import us.zoom.zapp.data.ZappAppInst;

/** The web-app SDK of one running environment (main app or meeting). */
public final class ZappSdkService {
    /**
     * An EnumMap keyed by environment; entries are never removed, so each service lives as long as
     * the class.
     */
    private static final Map<ZappAppInst, ZappSdkService> SERVICES = new EnumMap<>(ZappAppInst.class);

    private final ZappAppInst inst;
    /** Receives the native core's launcher callbacks; the launcher page sets itself while shown. */
    private ZappCommonCallBackUI defaultCommonCallbackUI;

    private ZappSdkService(ZappAppInst inst) {
        this.inst = inst;
    }

    public static synchronized ZappSdkService forInst(ZappAppInst inst) {
        ZappSdkService service = SERVICES.get(inst);
        if (service == null) {
            service = new ZappSdkService(inst);
            SERVICES.put(inst, service);
        }
        return service;
    }

    public ZappAppInst getInst() {
        return inst;
    }

    public void setDefaultCommonCallbackUI(ZappCommonCallBackUI callbackUI) {
        defaultCommonCallbackUI = callbackUI;
    }

    public ZappCommonCallBackUI getDefaultCommonCallbackUI() {
        return defaultCommonCallbackUI;
    }
}

/*
 * Names the two app instances, PT_INST and CONF_INST. From each it derives an environment code, an
 * SDK service, and a key that carries the instance through ViewModel creation extras.
 */
package us.zoom.zapp.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;

import us.zoom.proguard.ZappSdkService;

public enum ZappAppInst {
    PT_INST,
    CONF_INST;

    @NonNull
    public static final CreationExtras.Key<ZappAppInst> viewModelCreationExtrasKey = new CreationExtras.Key<ZappAppInst>() {};


    public boolean isInPT() {
        return this == PT_INST;
    }

    public boolean isInConf() {
        return this == CONF_INST;
    }

    /**
     * Only two constants exist, so PT_INST maps to 0 and CONF_INST maps to 1.
     */
    public int runningEnv() {
        return this == PT_INST ? 0 : 1;
    }

    @NonNull
    public ZappSdkService sdkService() {
        return ZappSdkService.forInst(this);
    }
}

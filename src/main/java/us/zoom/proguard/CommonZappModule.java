/*
 * Builds one CommonZapp from its owning ZappManager at construction and returns that same instance
 * on every call; it is never replaced.
 */
package us.zoom.proguard;

import us.zoom.zapp.jni.common.CommonZapp;

/** The module that owns the native core's common web-app bridge of one running environment. */
public class CommonZappModule {
    private final CommonZapp commonZapp;

    public CommonZappModule(ZappManager owner) {
        commonZapp = new CommonZapp(owner);
    }

    public CommonZapp getCommonZapp() {
        return commonZapp;
    }
}

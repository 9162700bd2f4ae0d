/*
 * Messages reach the web-app module through onMessageReceived, and features are switched on or off
 * by numeric id. Pages come either as a class name for a message type or as a Fragment built from
 * a Bundle of arguments. createModule builds the module only once, so a later call with another
 * mainboard type still returns the first module.
 */
package us.zoom.module.api.zapp.internal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.data.types.ZmZappMsgType;
import us.zoom.proguard.CommonZappModule;
import us.zoom.proguard.ZappMessage;
import us.zoom.proguard.ZappModule;

/** The web-app layer's internal module as the rest of the app reaches it. */
public interface IZmZappInternalService {
    String getModuleName();

    /** Handles a message addressed to the web-app module (see {@link us.zoom.module.ZmModules}). */
    <T> void onMessageReceived(ZappMessage<T> msg);

    /**
     * featureID is a plain int; enable true turns the feature on, false turns it off.
     */
    void onToggleFeature(int featureID, boolean enable);

    /** Creates the module for the app's kind once; later calls return the same module. */
    ZappModule createModule(ZmMainboardType mainboardType);

    CommonZappModule getCommonZappModule();

    /** The class name of the page that shows that kind of app, or null. */
    String getMainZappFragmentClass(ZmZappMsgType zappMsgType);

    Fragment getZoomEventFragment(Bundle arguments);

    Fragment getWorkSpaceFragment(Bundle arguments);
}

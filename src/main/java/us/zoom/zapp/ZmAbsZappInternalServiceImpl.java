/*
 * Base for the internal app service. It lazily builds one ZappBaseModule chosen by mainboard type,
 * keeps only messages addressed to the internal module id, and passes their payload and type to
 * the subclass's onMessageReceived(data, msgType). createModule must run first, because messages
 * and feature toggles are dropped while mBaseModule is null. Fragment lookups go straight to the
 * router and the fragment factories.
 */
package us.zoom.zapp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.ZmModules;
import us.zoom.module.api.zapp.internal.IZmZappInternalService;
import us.zoom.module.data.types.ZmZappMsgType;
import us.zoom.proguard.ChatZappModule;
import us.zoom.proguard.CommonZappModule;
import us.zoom.proguard.Logger;
import us.zoom.proguard.VideoZappModule;
import us.zoom.proguard.ZappBaseModule;
import us.zoom.proguard.ZappFragmentRouter;
import us.zoom.proguard.ZappMessage;
import us.zoom.proguard.ZappModule;
import us.zoom.zapp.onzoom.entrance.ZMEventsEntryFragment;
import us.zoom.zapp.workspace.ZmWorkspaceFragment;

public abstract class ZmAbsZappInternalServiceImpl implements IZmZappInternalService {

    private static final String TAG = "ZmZappInternalServiceImpl";

    /**
     * Set once by createModule and reused afterwards. It is null until then, and stays null for
     * any mainboard type other than video, chat or SDK.
     */
    protected ZappBaseModule mBaseModule;

    @Override
    public String getModuleName() {
        return TAG;
    }

    public ZappBaseModule getModule() {
        return mBaseModule;
    }

    @Override
    public <T> void onMessageReceived(final ZappMessage<T> msg) {
        // The module id is compared with the enum ordinal. Messages for any other module are
        // logged and dropped.
        if (msg.getModuleId() != ZmModules.MODULE_ZAPP_INTERNAL.ordinal()) {
            Logger.i(TAG, "no zapp module => onMessageReceived msg", new Object[0]);
            return;
        }

        Logger.i(TAG, "onMessageReceived msg=" + msg, new Object[0]);
        if (mBaseModule == null) {
            return;
        }

        T data = msg.getData();
        int msgType = msg.getMsgType();
        onMessageReceived(data, msgType);
    }

    @Override
    public void onToggleFeature(int featureID, boolean enable) {
        // Copied to a local so the null check and the call use the same module.
        ZappBaseModule baseModule = mBaseModule;
        if (baseModule != null) {
            baseModule.toggleFeature(featureID, enable);
        }
    }

    @Override
    public ZappModule createModule(ZmMainboardType mainboardType) {

        if (mBaseModule != null) {
            return mBaseModule;
        }

        // The common module is set up before the type-specific one, and only on the first call,
        // since later calls return early above.
        checkAndCreateZappCommonModule(mainboardType);

        if (mainboardType == ZmMainboardType.zVideoApp) {
            mBaseModule = new VideoZappModule();
        } else if (mainboardType == ZmMainboardType.zChatApp) {
            mBaseModule = new ChatZappModule();
        } else if (mainboardType == ZmMainboardType.zSdkApp) {
            mBaseModule = new VideoZappModule();
        }
        return mBaseModule;
    }

    @Override
    public String getMainZappFragmentClass(ZmZappMsgType zappMsgType) {
        return ZappFragmentRouter.getMainFragmentClass(zappMsgType);
    }
    @Override
    public Fragment getZoomEventFragment(Bundle arguments) {
        return ZMEventsEntryFragment.newInstance(arguments);
    }

    @Override
    public Fragment getWorkSpaceFragment(Bundle arguments) {
        return ZmWorkspaceFragment.newInstance(arguments);
    }

    public abstract <T> void onMessageReceived(T data, int msgType);

    public abstract void checkAndCreateZappCommonModule(ZmMainboardType mainboardType);

    public abstract CommonZappModule getCommonZappModule();



}

/*
 * Stores the Application as a static context on creation, then registers one implementation per
 * module interface with ZmModuleManager, keyed by the interface class, so modules find each
 * other's services by type. The context is set first, so code reached during the registrations can
 * already read getAppContext(). Before onCreate it is null, which PreferenceUtil and ZmDeviceUtils
 * treat as having no context. Startup ends by queueing the home screen layout for background
 * inflation.
 */
package us.zoom.libtools;

import android.app.Application;
import android.content.Context;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.services.IMChatService;
import com.belrozo.videobox.services.MainService;
import com.belrozo.videobox.services.MeetingChatService;
import com.belrozo.videobox.services.MeetingService;
import com.belrozo.videobox.services.PBXService;
import com.belrozo.videobox.services.ZoomRoomService;
import com.belrozo.videobox.sip.server.CmmAvayaServiceHelper;

import java.util.Collections;

import us.zoom.asyncview.ViewCacheManager;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.IMainService;
import us.zoom.module.api.chat.IIMChatService;
import us.zoom.module.api.chat.IMeetingChatService;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.module.api.pbx.IPBXService;
import us.zoom.module.api.zapp.IZmZappService;
import us.zoom.module.api.zapp.internal.IZmZappInternalConfService;
import us.zoom.module.api.zapp.internal.IZmZappInternalService;
import us.zoom.module.api.zr.IZmZRService;
import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.videomeetings.R;
import us.zoom.zapp.ZmZappInternalConfServiceImpl;
import us.zoom.zapp.ZmZappServiceImpl;
import us.zoom.zmsg.ptapp.callback.ZoomChatDeepLinkUI;

/**
 * The app's Application. It holds the app context that the code reads through
 * {@link #getAppContext()}, and registers the services that the modules look up
 * in {@link ZmModuleManager}.
 */
public class ZmBaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ZmModuleManager modules = ZmModuleManager.getInstance();
        // MainService is the only service here given the Application itself.
        modules.registerService(IMainService.class, new MainService(this));
        modules.registerService(IZmZappService.class, new ZmZappServiceImpl());
        modules.registerService(IIMChatService.class, new IMChatService());
        // The messenger the chat screens show (MMCommonMsgFragment.getMessengerInst).
        modules.registerService(MessengerInstance.class, new MessengerInstance());
        modules.registerService(IMeetingChatService.class, new MeetingChatService());
        modules.registerService(IPBXService.class, new PBXService());
        // The Avaya side of the phone: its helper's listeners for the native reboot and call-history
        // callbacks are added when the helper is first reached.
        CmmAvayaServiceHelper.getInstance();
        modules.registerService(IZmMeetingService.class, new MeetingService());
        modules.registerService(IZmZRService.class, new ZoomRoomService());
        // The web-app layer's internal module, with its module made for this video-meetings app.
        ZmZappInternalConfServiceImpl zappInternalService = new ZmZappInternalConfServiceImpl();
        modules.registerService(IZmZappInternalService.class, zappInternalService);
        modules.registerService(IZmZappInternalConfService.class, zappInternalService);
        zappInternalService.createModule(ZmMainboardType.zVideoApp);
        // The chat deep-link callbacks' native side, created once.
        modules.registerModule(ZoomChatDeepLinkUI.INSTANCE);
        // The home screen's buttons are inflated in the background and handed to IMActivity.
        // Views cached for an earlier Application in this process are dropped first.
        ViewCacheManager cache = ViewCacheManager.Companion.getInstance();
        cache.clearCache();
        // The layout is tied to IMActivity before inflation starts, so the class and the inflated
        // views refer to the same layout id.
        cache.addClassResId(IMActivity.class, R.layout.zm_home_entry);
        // One inflate config, for the same layout id as above.
        cache.startInflation(this, Collections.singletonList(
                new ViewCacheManager.InflateConfig(R.layout.zm_home_entry, IMActivity.PRELOADED_ENTRY_VIEWS)));
    }

    public static Context getAppContext() {
        // Static and process-wide; null until onCreate has run.
        return appContext;
    }
}

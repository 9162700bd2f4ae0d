/*
 * Turns chat-app launch data into a serialized context through native code, and registers the
 * chat-app SDK with native code for the module's lifetime. Both getOpenChatAppContext overloads
 * read the same fields, one from a Data object and one from model getters. Each picks the
 * environment code and session, rejects missing required fields, builds an OpenChatAppContext
 * protobuf, and hands its bytes to the native method, whose string result is returned. Before
 * initialization both return null with a warning. initialize() sets up the native call handler and
 * registers the SDK before base initialization, and unInitialize() runs base teardown before
 * unregistering.
 */
package us.zoom.zapp.internal.jni;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.module.api.chat.IMeetingChatService;
import us.zoom.module.data.model.ZmChatAppModel;
import us.zoom.proguard.ZappJniModule;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZmPmcChatHelper;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.StringUtils;
import us.zoom.zapp.internal.jni.chatapp.ZappChatAppNativeCall;
import us.zoom.zapp.protos.ZappProtos;

public class ZmChatApp extends ZappJniModule {
    public static final String TAG = "ZMChatApp";

    /**
     * Receives the serialized OpenChatAppContext bytes and returns the native side's string, which
     * may be null.
     */
    @Nullable
    native private String doGetOpenChatAppContextImpl(byte[] openChatAppContext);

    private native boolean registerChatAppSdkImpl();
    private native boolean unregisterChatAppSdkImpl();

    @Nullable
    public String getOpenChatAppContext(@NonNull ZmChatAppModel.Data data) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke doGetOpenChatAppContext before bindZappUIToZapp");
            return null;
        }

        String appId = data.appId;
        String actionId = data.actionId;
        String action = StringUtils.nullToEmpty(data.action);
        String url = data.url;
        String sessionId;
        int env;
        // The environment code starts as 12 for a group chat and 11 otherwise; for example, a
        // one-to-one chat with PMC chat disabled sends 11.
        if (data.isGroup) {
            env = 12;
        } else {
            env = 11;
        }

        sessionId = data.sessionId;
        // In a meeting chat, the session is the meeting's PMC channel
        if (ZmPmcChatHelper.getInstance().isPmcChatEnabled()) {
            IMeetingChatService iMeetingChatService =
                    ZmModuleManager.getInstance().getService(IMeetingChatService.class);
            // With PMC chat on, both values are overridden whatever isGroup was: env becomes 36,
            // and the session ID comes from the meeting chat service through nullToEmpty, or is an
            // empty string when that service is not registered.
            sessionId = StringUtils.nullToEmpty(iMeetingChatService != null ? iMeetingChatService.getZoomMeetPMCChannelID() : "");
            Logger.d(TAG, "doGetOpenChatAppContext: sessionId = " + sessionId, new Object[0]);
            env = 36;
        }
        String messageId = data.messageId;
        String threadId = data.threadId;
        String triggerId = data.triggerId;
        int openSrc = data.openSrc;
        String openSrcStr = data.openSrcStr;

        // These optional strings go through nullToEmpty instead of being checked, so they never
        // cause the early null return below.
        String messageHash = StringUtils.nullToEmpty(data.messageHash);
        String botMessageId = StringUtils.nullToEmpty(data.botMessageId);
        String allowedDomains = StringUtils.nullToEmpty(data.allowedDomains);
        String isInternalAppWithZapLaunch = StringUtils.nullToEmpty(data.isInternalAppWithZapLaunch);

        long appFeature = data.appFeature;

        // Generated protobuf setters throw on null, so the required strings are checked here and
        // the method gives up with null rather than building a partial context.
        if (appId == null || url == null || sessionId == null || messageId == null || threadId == null || actionId == null) {
            return null;
        }

        // openSrcStr is optional and defaults to an empty string before it reaches its setter.
        if (openSrcStr == null) {
            openSrcStr = "";
        }

        ZappProtos.OpenChatAppContext.Builder builder =
                ZappProtos.OpenChatAppContext.newBuilder()
                        .setZoomappId(appId)
                        .setTargetUrl(url)
                        .setAppEnv(env)
                        .setSessionId(sessionId)
                        .setMessageId(messageId)
                        .setThreadId(threadId)
                        .setOpenSrc(openSrc)
                        .setActionId(actionId)
                        .setAction(action)
                        .setOpenSrcStrVal(openSrcStr)
                        .setMessageHash(messageHash)
                        .setBotMessageId(botMessageId)
                        .setAllowedDomains(allowedDomains)
                        .setIsInternalAppWithZapLaunch(isInternalAppWithZapLaunch)
                        .setAppFeatures(appFeature);
        // An absent triggerId is left unset rather than set to empty, so the protobuf field keeps
        // its default.
        if (triggerId != null) {
            builder.setTriggerId(triggerId);
        }
        ZappProtos.OpenChatAppContext context = builder.build();
        return doGetOpenChatAppContextImpl(context.toByteArray());
    }

    @Nullable
    public String getOpenChatAppContext(@NonNull ZmChatAppModel model) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke doGetOpenChatAppContext before bindZappUIToZapp");
            return null;
        }

        String appId = model.getAppId();
        String actionId = model.getActionId();
        String action = StringUtils.nullToEmpty(model.getAction());
        String url = model.getUrl();
        String sessionId;
        int env;
        if (model.isGroup()) {
            env = 12;
        } else {
            env = 11;
        }

        sessionId = model.getSessionId();
        // In a meeting chat, the session is the meeting's PMC channel
        if (ZmPmcChatHelper.getInstance().isPmcChatEnabled()) {
            IMeetingChatService iMeetingChatService =
                    ZmModuleManager.getInstance().getService(IMeetingChatService.class);
            sessionId = StringUtils.nullToEmpty(iMeetingChatService != null ? iMeetingChatService.getZoomMeetPMCChannelID() : "");
            Logger.d(TAG, "doGetOpenChatAppContext: sessionId = " + sessionId, new Object[0]);
            env = 36;
        }
        String messageId = model.getMessageId();
        String threadId = model.getThreadId();
        String triggerId = model.getTriggerId();
        int openSrc = model.getOpenSrc();
        String openSrcStr = model.getOpenSrcStr();

        String messageHash = StringUtils.nullToEmpty(model.getMessageHash());
        String botMessageId = StringUtils.nullToEmpty(model.getBotMessageId());
        String allowedDomains = StringUtils.nullToEmpty(model.getAllowedDomains());
        String isInternalAppWithZapLaunch = StringUtils.nullToEmpty(model.getIsInternalAppWithZapLaunch());

        long appFeature = model.getAppFeature();

        if (appId == null || url == null || sessionId == null || messageId == null || threadId == null || actionId == null) {
            return null;
        }

        if (openSrcStr == null) {
            openSrcStr = "";
        }

        ZappProtos.OpenChatAppContext.Builder builder =
                ZappProtos.OpenChatAppContext.newBuilder()
                        .setZoomappId(appId)
                        .setTargetUrl(url)
                        .setAppEnv(env)
                        .setSessionId(sessionId)
                        .setMessageId(messageId)
                        .setThreadId(threadId)
                        .setOpenSrc(openSrc)
                        .setActionId(actionId)
                        .setAction(action)
                        .setOpenSrcStrVal(openSrcStr)
                        .setMessageHash(messageHash)
                        .setBotMessageId(botMessageId)
                        .setAllowedDomains(allowedDomains)
                        .setIsInternalAppWithZapLaunch(isInternalAppWithZapLaunch)
                        .setAppFeatures(appFeature);
        if (triggerId != null) {
            builder.setTriggerId(triggerId);
        }
        ZappProtos.OpenChatAppContext context = builder.build();
        return doGetOpenChatAppContextImpl(context.toByteArray());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Repeat calls are ignored once initialized.
        if (isInitialized()) {
            return;
        }

        ZappChatAppNativeCall.getInstance().initialize();

        // The registration result is only logged; initialization continues even when it returns
        // false.
        boolean registered = registerChatAppSdkImpl();
        Logger.d(TAG, "register res = " + registered, new Object[0]);

        // Base initialization runs last, after the native call handler and SDK registration are in
        // place.
        super.initialize();
    }

    @Override
    public void unInitialize() {
        if (!isInitialized()) {
            return;
        }

        // Teardown mirrors initialize(): base uninitialization runs first, then the SDK is
        // unregistered.
        super.unInitialize();

        unregisterChatAppSdkImpl();
    }

    @Override
    public int featureFlag() {
        return 4;
    }
}

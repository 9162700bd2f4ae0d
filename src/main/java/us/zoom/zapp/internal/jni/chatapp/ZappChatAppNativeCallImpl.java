/*
 * Carries out chat-app requests from native code on the Android side. Each request goes either to
 * the ZappChatAppDataViewModel taken from a bound ViewModelProvider or to a chat service looked up
 * through ZmModuleManager. That service is the meeting one or the IM one, depending on the
 * conference flag given at construction. Calls that need the provider return without effect, or
 * fall through, while none is bound. Calls that need the service do nothing or return null when
 * the lookup yields null. Copying text goes to the system clipboard instead.
 */
package us.zoom.zapp.internal.jni.chatapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.chat.ICommonChatService;
import us.zoom.module.api.chat.IIMChatService;
import us.zoom.module.api.chat.IMeetingChatService;
import us.zoom.proguard.ZappEvent;
import us.zoom.proguard.Logger;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.ZappChatAppDataViewModel;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.videomeetings.R;

public class ZappChatAppNativeCallImpl extends AbsZappChatAppNativeCall {
    private final static String TAG = "ZappChatAppNativeCallImpl";
    private boolean isConf;
    /**
     * Null until bindViewModelProvider is called and again after unbindViewModelProvider; each use
     * below checks it first.
     */
    private ViewModelProvider mVMP;
    public ZappChatAppNativeCallImpl(boolean aIsConf) {
        this.isConf = aIsConf;
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        Logger.d(TAG,"java bindViewModelProvider called");
        this.mVMP = vmp;
    }

    @Override
    public void unbindViewModelProvider() {
        Logger.d(TAG,"java unbindViewModelProvider called");
        this.mVMP = null;
    }

    private ICommonChatService getService() {
        ZmModuleManager manager = ZmModuleManager.getInstance();
        // true selects the meeting chat service, false the IM chat service.
        Class<? extends ICommonChatService> clazz = isConf ?  IMeetingChatService.class : IIMChatService.class;
        return manager.getService(clazz);
    }

    @Override
    public void sinkCloseModal() {
        Logger.d(TAG,"java sinkCloseModal called");
        if (mVMP == null) {
            return;
        }
        // The view model receives the literal command "closeModal" wrapped in an event.
        ZappEvent<String> command = new ZappEvent<>();
        command.setValue("closeModal");
        mVMP.get(ZappChatAppDataViewModel.class).postCommand(command);
    }

    @Override
    public void sinkComposeText(String s) {
        Logger.d(TAG,"java composeText called");
        // The compose-enabled flag stays false when no provider is bound or its live value is
        // null, and the text is still sent to the service.
        boolean value = false;
        if (this.mVMP != null) {
            ZappChatAppDataViewModel vm = this.mVMP.get(ZappChatAppDataViewModel.class);
            if (vm.getComposeEnabledLive().getValue() != null) {
                value = vm.getComposeEnabledLive().getValue();
            }
        }
        ICommonChatService service = getService();
        if (service != null) {
            service.composeText(value, s);
        }
    }

    @Override
    public void sinkAppendCardToComposeV2(byte[] cardData) {
        Logger.d(TAG,"java sinkAppendCardToComposeV2 called");
        ICommonChatService service = getService();
        if (service != null) {
            service.appendCardToComposeV2(cardData);
        }
    }

    @Override
    public void sinkCopyText(String s) {
        // Expects JSON such as {"text":"hi"}, which copies hi and shows a toast. Empty input, bad
        // JSON, or a missing or empty text field returns silently, and bad JSON is also logged.
        if (StringUtils.isEmpty(s)) return;
        JSONObject obj = null;
        try {
            obj = new JSONObject(s);
        } catch (JSONException e) {
            Logger.e(TAG, "WriteTextToClipboard failed");
        }
        if (obj == null) return;
        String copyText = obj.optString("text");
        if (StringUtils.isEmpty(copyText)) return;
        // Without an application context nothing is copied and no toast is shown.
        Context ctx = ZmBaseApplication.getAppContext();
        if (ctx == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("zmWriteTextToClipboard", copyText);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(R.string.zm_lbl_copy_to_clipboard);
    }

    @Override
    public String sinkGetChatAppContext(String viewId, String msgId, String sessionId) {
        Logger.d(TAG, "java sinkGetChatAppContext called");
        // An empty or null msgId with a bound provider is answered from the view model's cached
        // context, which can be null. Otherwise, including an empty msgId with no provider, the
        // service is asked.
        if (TextUtils.isEmpty(msgId) && this.mVMP != null) {
            return mVMP.get(ZappChatAppDataViewModel.class).getChatAppContextLive().getValue();
        }
        ICommonChatService service = getService();
        if (service != null) {
            return service.getChatContext(viewId, msgId, sessionId);
        }
        return null;
    }

    @Override
    public String sinkGetChatMessage(String viewId, String msgId, String sessionId) {
        Logger.d(TAG, "java sinkGetChatMessage called");
        ICommonChatService service = getService();
        if (service != null) {
            // sessionId is not passed on; only the view and message ids reach the service.
            return service.getChatMessage(viewId, msgId);
        }
        return null;
    }

    @Override
    public String sinkGetChatMessageType(String viewId, String msgId, String sessionId) {
        Logger.d(TAG, "java sinkGetChatMessageType called");
        ICommonChatService service = getService();
        if (service != null) {
            return service.getChatMessageType(viewId, msgId);
        }
        return null;
    }
}

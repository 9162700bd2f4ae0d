/*
 * Conference-side internal app service, declared with a ZmRoute path, that sends each message type
 * to its own action. Chat-app messages open either a chat app or a smart summary screen, using the
 * model's fragment manager and bundle. One sidecar message opens the sidecar screen. The others
 * find the SideCarModule through the base module's submodule, push CTA status, document, speaker,
 * download or host changes into its ZmSideCarApp, and then notify that app's SideCarLogic when it
 * has one. Creating and looking up the common module are handed to the ZappManager singleton.
 * Payloads of the wrong type are skipped, with a warning logged only in the chat and URL-refresh
 * branches.
 */
package us.zoom.zapp;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.zapp.internal.IZmZappInternalConfService;
import us.zoom.module.data.model.ZmChatAppModel;
import us.zoom.module.data.types.ZmZappMsgType;
import us.zoom.proguard.ChatAppOpener;
import us.zoom.proguard.CommonZappModule;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.EventBus;
import us.zoom.proguard.Logger;
import us.zoom.proguard.SideCarFragmentOpener;
import us.zoom.proguard.SideCarLogic;
import us.zoom.proguard.SideCarModule;
import us.zoom.proguard.SmartSummaryOpener;
import us.zoom.proguard.StringFormatter;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZappDataModels.CtaActionModel;
import us.zoom.proguard.ZappDataModels.DocDownloadStatusModel;
import us.zoom.proguard.ZappDataModels.DocumentsChangeModel;
import us.zoom.proguard.ZappDataModels.SideCarContextModel;
import us.zoom.proguard.ZappDataModels.SideCarUrlModel;
import us.zoom.proguard.ZappDataModels.SpeakerChangeModel;
import us.zoom.proguard.ZappEvents.SideCarUrlEvent;
import us.zoom.proguard.ZappManager;
import us.zoom.proguard.ZappSubModule;
import us.zoom.zapp.internal.jni.ZmSideCarApp;

@ZmRoute(
        group = "zapp-internal",
        name = "IZmZappInternalConfService",
        path = "/zapp-internal/ZmZappInternalConfServiceImpl"
)
public class ZmZappInternalConfServiceImpl extends ZmAbsZappInternalServiceImpl implements IZmZappInternalConfService {

    private static final String TAG = "ZmZappInternalConfServiceImpl";

    @Override
    public void checkAndCreateZappCommonModule(ZmMainboardType mainboardType) {
        // Asks ZappManager to create its module for the same board type; the base class calls this
        // before building the type-specific module.
        ZappManager.getInstance().createModule(mainboardType);
    }

    @Override
    public CommonZappModule getCommonZappModule() {
        return ZappManager.getInstance().getCommonModule();
    }

    @Override
    public <T> void onMessageReceived(final T data, int msgType) {
        // The guard is repeated because this public method can also be called directly, not only
        // through the base-class message filter.
        if(mBaseModule==null){
            return;
        }
        // Both chat-app types share one payload check; the type is tested again inside to choose
        // between the smart summary opener and the plain chat app opener.
        if (msgType == ZmZappMsgType.OPEN_CHATAPP_CONTEXT.ordinal()
                || msgType == ZmZappMsgType.OPEN_CHATAPP_SMART_SUMMARY.ordinal()) {
            // A payload of the wrong class is logged as a warning and ignored.
            if (!(data instanceof ZmChatAppModel)) {
                ErrorLogger.logWarning("ZmZappInternalConfServiceImpl Wrong Data Model");
                return;
            }
            ZmChatAppModel appModel = (ZmChatAppModel) data;
            FragmentManager fragmentManager = appModel.getFragmentManager();
            Bundle bundle = appModel.getBundle();
            // If either the fragment manager or the bundle is missing, nothing opens and no
            // warning is logged.
            if (fragmentManager != null && bundle != null) {
                if (msgType == ZmZappMsgType.OPEN_CHATAPP_SMART_SUMMARY.ordinal()) {
                    SmartSummaryOpener.open(fragmentManager, bundle);

                } else {
                    ChatAppOpener.open(fragmentManager, bundle);
                }
            }
        } else {
            // Locals shared by the sidecar branches, each of which sets only what it uses. A
            // message type matched by no branch below is ignored.
            ZappSubModule subModule = null;
            ZmSideCarApp sideCarApp = null;
            SideCarLogic sideCarLogic = null;

            // Unlike the other sidecar branches, this one does not need the SideCarModule; it only
            // opens the sidecar screen. A wrong payload, or a missing fragment manager or bundle,
            // is skipped silently.
            if (msgType == ZmZappMsgType.OPEN_SIDECAR_CONTEXT.ordinal()) {
                if (data instanceof SideCarContextModel) {
                    SideCarContextModel sideCarContextModel = (SideCarContextModel) data;
                    FragmentManager fragmentManager = sideCarContextModel.getFragmentManager();
                    Bundle bundle = sideCarContextModel.getBundle();
                    if (fragmentManager != null && bundle != null) {
                        SideCarFragmentOpener.open(fragmentManager, bundle);
                    }
                }

            } else if (msgType == ZmZappMsgType.REFRESH_SIDECAR_URL.ordinal()) {
                if (!(data instanceof SideCarUrlModel)) {
                    ErrorLogger.logWarning("ZmZappInternalConfServiceImpl Wrong Data Model");
                    return;
                }
                subModule = mBaseModule.getSubModule();
                // The instanceof test means a null or non-sidecar submodule skips the refresh.
                if (subModule instanceof SideCarModule) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    // The URL is built from the sidecar app and the model. An empty result posts
                    // nothing; otherwise a SideCarUrlEvent carrying the URL goes to the default
                    // event bus.
                    String url = SideCarLogic.buildUrl(sideCarApp, (SideCarUrlModel) data);
                    if (!StringUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new SideCarUrlEvent(1, url));
                    }
                }

            } else if (msgType == ZmZappMsgType.UPDATE_CTA_STATUS_ACTIVATE.ordinal()) {

                subModule = mBaseModule.getSubModule();
                // The payload only has to be a raw List; its elements are not checked here, and
                // toCtaStatus converts them.
                if (subModule instanceof SideCarModule && data instanceof List) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    // The boolean returned by doCTAStatusUpdated decides whether listeners hear of
                    // the change; it is logged either way.
                    boolean updated = sideCarApp.doCTAStatusUpdated(SideCarLogic.SideCarStatusHelper.toCtaStatus((List) data));
                    if (updated) {
                        sideCarLogic = sideCarApp.getLogic();
                        if (sideCarLogic != null) {
                            sideCarLogic.notifyStatusUpdated(ZmZappMsgType.UPDATE_CTA_STATUS_ACTIVATE);
                        }
                    }
                    Logger.d(TAG, StringFormatter.format("sinkUpdateCTAStatus=> Call doCTAStatusUpdated:", updated));
                }
            } else if (msgType == ZmZappMsgType.UPDATE_CTA_STATUS_DEACTIVATE.ordinal()) {

                subModule = mBaseModule.getSubModule();
                if (subModule instanceof SideCarModule && data instanceof List) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    // Same flow as activation, except the list is converted with
                    // toDeactivatedCtaStatus and the notification carries the DEACTIVATE type.
                    boolean updated = sideCarApp.doCTAStatusUpdated(SideCarLogic.SideCarStatusHelper.toDeactivatedCtaStatus((List) data));
                    if (updated) {
                        sideCarLogic = sideCarApp.getLogic();
                        if (sideCarLogic != null) {
                            sideCarLogic.notifyStatusUpdated(ZmZappMsgType.UPDATE_CTA_STATUS_DEACTIVATE);
                        }
                    }
                    Logger.d(TAG, StringFormatter.format("sinkUpdateCTAStatus=> Call doCTAStatusUpdated:", updated));
                }
            } else if (msgType == ZmZappMsgType.UPDATE_CTA_STATUS_MORE_ACTION.ordinal()) {

                subModule = mBaseModule.getSubModule();
                // This branch takes a single CtaActionModel instead of a list, converted by the
                // toCtaStatus overload for that type.
                if (subModule instanceof SideCarModule && data instanceof CtaActionModel) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    boolean updated = sideCarApp.doCTAStatusUpdated(SideCarLogic.SideCarStatusHelper.toCtaStatus((CtaActionModel) data));
                    if (updated) {
                        sideCarLogic = sideCarApp.getLogic();
                        if (sideCarLogic != null) {
                            sideCarLogic.notifyStatusUpdated(ZmZappMsgType.UPDATE_CTA_STATUS_MORE_ACTION);
                        }
                    }
                    Logger.d(TAG, StringFormatter.format("sinkUpdateCTAStatus=> Call doCTAStatusUpdated:", updated));
                }
            } else if (msgType == ZmZappMsgType.ON_DOCUMENTS_UPDATE.ordinal()) {
                subModule = mBaseModule.getSubModule();
                if (subModule instanceof SideCarModule && data instanceof List) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    // The sidecar app gets the converted list while listeners get the original raw
                    // list. Unlike the CTA branches, listeners are notified whenever a logic
                    // object exists, with no changed-result check.
                    sideCarApp.onDocumentsUpdate(SideCarLogic.SideCarStatusHelper.toDocumentList((List) data));
                    sideCarLogic = sideCarApp.getLogic();
                    if (sideCarLogic != null) {
                        sideCarLogic.notifyListUpdated(ZmZappMsgType.ON_DOCUMENTS_UPDATE, (List) data);
                    }
                }

            } else if (msgType == ZmZappMsgType.ON_DOCUMENTS_CHANGE.ordinal()) {
                subModule = mBaseModule.getSubModule();
                if (subModule instanceof SideCarModule && data instanceof DocumentsChangeModel) {
                    JSONObject json = new JSONObject();
                    DocumentsChangeModel changeModel = (DocumentsChangeModel) data;
                    JSONArray jsArray = new JSONArray();
                    JSONObject docJson = new JSONObject();
                    try {
                        docJson.put("id", changeModel.getId());
                        jsArray.put(docJson);
                        json.put("docs", jsArray);
                        json.put("action", SideCarLogic.SideCarStatusHelper.toDocumentAction(changeModel.getAction()));
                        ((SideCarModule) subModule).getSideCarApp().onDocumentsChange(json.toString());
                    } catch (JSONException e) {
                        // A JSON failure is only logged. The sidecar app call sits inside the try,
                        // so it is skipped whenever any put throws.
                        Logger.e(TAG, "onDocumentsChange=> error:" + e);
                    }
                }
            } else if (msgType == ZmZappMsgType.ON_SPEAKER_UPDATE.ordinal()) {

                subModule = mBaseModule.getSubModule();
                if (subModule instanceof SideCarModule && data instanceof List) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    // Same pattern as document updates: the converted list goes to the app and the
                    // raw list goes to the logic listeners.
                    sideCarApp.onSpeakersUpdate(SideCarLogic.SideCarStatusHelper.toSpeakerList((List) data));
                    sideCarLogic = sideCarApp.getLogic();
                    if (sideCarLogic != null) {
                        sideCarLogic.notifyListUpdated(ZmZappMsgType.ON_SPEAKER_UPDATE, (List) data);
                    }
                }
            } else if (msgType == ZmZappMsgType.ON_SPEAKER_CHANGE.ordinal()) {
                subModule = mBaseModule.getSubModule();
                if (subModule instanceof SideCarModule && data instanceof SpeakerChangeModel) {
                    // Mirrors the document-change branch, but uses a "speakers" array, maps the
                    // action with toSpeakerAction and calls onSpeakersChange.
                    JSONObject json = new JSONObject();
                    SpeakerChangeModel changeModel = (SpeakerChangeModel) data;
                    JSONArray jsArray = new JSONArray();
                    JSONObject speakerJson = new JSONObject();
                    try {
                        speakerJson.put("id", changeModel.getId());
                        jsArray.put(speakerJson);
                        json.put("speakers", jsArray);
                        json.put("action", SideCarLogic.SideCarStatusHelper.toSpeakerAction(changeModel.getAction()));
                        ((SideCarModule) subModule).getSideCarApp().onSpeakersChange(json.toString());
                    } catch (JSONException e) {
                        Logger.e(TAG, "onDocumentsChange=> error:" + e);
                    }
                }
            } else if (msgType == ZmZappMsgType.ON_DOCUMENTS_DOWNLOADING_STATUS_UPDATE.ordinal()) {
                subModule = mBaseModule.getSubModule();
                if (subModule instanceof SideCarModule && data instanceof DocDownloadStatusModel) {
                    JSONObject json = new JSONObject();
                    final DocDownloadStatusModel statusModel = (DocDownloadStatusModel) data;
                    JSONObject docJson = new JSONObject();
                    // Builds {"doc":{…}} with request_id, status, progressing, path and total. The
                    // app call comes after the catch, so it still runs if a put throws and
                    // receives whatever keys were added before the failure. If the first put
                    // throws, it receives "{}".
                    try {
                        docJson.put("request_id", statusModel.getRequestId());
                        docJson.put("status", statusModel.getStatus());
                        docJson.put("progressing", statusModel.getProgressing());
                        docJson.put("path", statusModel.getPath());
                        docJson.put("total", statusModel.getTotal());
                        json.put("doc", docJson);

                    } catch (JSONException e) {
                        Logger.e(TAG, "onDocumentsDownloadingStatusUpdate=> error:" + e);
                    }
                    ((SideCarModule) subModule).getSideCarApp().onDocumentsDownloadingStatusUpdate(json.toString());
                }
            } else if (msgType == ZmZappMsgType.UPDATE_HOST_COHOST_CHANGE.ordinal()) {
                subModule = mBaseModule.getSubModule();
                // The payload must be a boxed Boolean; it is unboxed and passed on only when the
                // sidecar app has a logic object.
                if (subModule instanceof SideCarModule && data instanceof Boolean) {
                    sideCarApp = ((SideCarModule) subModule).getSideCarApp();
                    sideCarLogic = sideCarApp.getLogic();
                    if (sideCarLogic != null) {
                        sideCarLogic.notifyHostCoHostChanged((Boolean) data);
                    }
                }
            }
        }
    }


}

/*
 * Builds the sidecar page URL with a native open context, and passes the meeting's updates to
 * registered listeners. Listeners are held in a copy-on-write list, so a listener may add or
 * remove listeners during a callback without breaking the loop. The nested helper turns CTA,
 * document and speaker data into JSON strings for the native side, returning an empty string when
 * building the JSON fails. It also gives the document download folder.
 */
package us.zoom.proguard;

import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.data.types.ZmZappMsgType;
import us.zoom.zapp.internal.jni.ZmSideCarApp;

/**
 * The sidecar panel's logic beside the meeting: builds its URL and tells its listeners of the
 * meeting's updates.
 */
public class SideCarLogic {
    private static final String TAG = "SideCarLogic";

    /** What the sidecar's screens hear of the meeting. */
    public interface Listener {
        /** The calls to action changed (one of the UPDATE_CTA_STATUS_ types). */
        void onStatusUpdated(ZmZappMsgType type);

        /** The documents (ON_DOCUMENTS_UPDATE) or speakers (ON_SPEAKER_UPDATE) are now this list. */
        void onListUpdated(ZmZappMsgType type, List<?> list);

        void onHostCoHostChanged(boolean isHostOrCoHost);
    }

    /**
     * Copy-on-write: the notify loops iterate a snapshot, so changes made during a callback apply
     * from the next notification.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        // Null and already-present listeners are ignored, so each listener gets one call per
        // update.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * The sidecar page's URL with the native open context as its "context" query parameter. The
     * URL as given when there is no context (the bridge is not initialized); "" without a URL.
     */
    public static String buildUrl(ZmSideCarApp sideCarApp, ZappDataModels.SideCarUrlModel model) {
        // A null model or an empty URL gives the empty string, never null.
        if (model == null || StringUtils.isEmptyOrNull(model.getUrl())) {
            return "";
        }
        // A new random UUID is passed on every call, so two builds for the same model ask for
        // separate contexts.
        String context = sideCarApp == null ? ""
                : sideCarApp.doGetOpenSidecarContext(UUID.randomUUID().toString(), model.getAppId(), model.getAction());
        if (StringUtils.isEmptyOrNull(context)) {
            return model.getUrl();
        }
        // appendQueryParameter encodes the context and keeps any existing query, adding context
        // after it.
        return Uri.parse(model.getUrl()).buildUpon().appendQueryParameter("context", context).build().toString();
    }

    public void notifyStatusUpdated(ZmZappMsgType type) {
        for (Listener listener : listeners) {
            listener.onStatusUpdated(type);
        }
    }

    public void notifyListUpdated(ZmZappMsgType type, List<?> list) {
        for (Listener listener : listeners) {
            listener.onListUpdated(type, list);
        }
    }

    /** A null value counts as neither host nor co-host. */
    public void notifyHostCoHostChanged(Boolean isHostOrCoHost) {
        boolean value = Boolean.TRUE.equals(isHostOrCoHost);
        for (Listener listener : listeners) {
            listener.onHostCoHostChanged(value);
        }
    }

    /** Where the sidecar's documents live and how its states are written for the native side. */
    public static final class SideCarStatusHelper {
        private SideCarStatusHelper() {
        }

        /** The folder the sidecar downloads documents into, in the app's private files. */
        public static String getDocumentDirPath() {
            // Only builds the path; the folder is not created here.
            return new File(ZmBaseApplication.getAppContext().getFilesDir(), "sidecar_docs").getPath();
        }

        /**
         * {"ctas":[{"id":..,"status":"activated"}]} for a list of CTA ids (or CtaActionModels).
         */
        public static String toCtaStatus(List<?> ctas) {
            // Example: a list of the ids a and b gives two entries in ctas, both with the status
            // activated.
            return ctaList(ctas, "activated");
        }

        /** As {@link #toCtaStatus(List)} with the status "deactivated". */
        public static String toDeactivatedCtaStatus(List<?> ctas) {
            return ctaList(ctas, "deactivated");
        }

        /** {"ctas":[{"id":..,"status":"more_action","action":..}]}. */
        public static String toCtaStatus(ZappDataModels.CtaActionModel model) {
            // A null model gives the empty string, whereas a null list in the list form gives an
            // empty ctas array.
            if (model == null) {
                return "";
            }
            // A JSONException is logged and turned into the empty string.
            try {
                JSONObject cta = new JSONObject();
                cta.put("id", model.getId());
                cta.put("status", "more_action");
                cta.put("action", model.getAction());
                // The single entry is wrapped in a one-element array, matching the shape of the
                // list form.
                return new JSONObject().put("ctas", new JSONArray().put(cta)).toString();
            } catch (JSONException e) {
                Logger.e(TAG, "toCtaStatus=> error:" + e);
                return "";
            }
        }

        /** {"docs":[..]}: a Map element gives its fields, any other element {"id":element}. */
        public static String toDocumentList(List<?> docs) {
            return itemList("docs", docs);
        }

        /** {"speakers":[..]}, the elements as in {@link #toDocumentList(List)}. */
        public static String toSpeakerList(List<?> speakers) {
            return itemList("speakers", speakers);
        }

        /** A ZappDataModels CHANGE_ constant as "add", "remove" or "update"; "unknown" otherwise. */
        public static String toDocumentAction(int action) {
            return changeAction(action);
        }

        public static String toSpeakerAction(int action) {
            return changeAction(action);
        }

        /**
         * Document and speaker actions share this one mapping.
         */
        private static String changeAction(int action) {
            switch (action) {
                case ZappDataModels.CHANGE_ADDED:
                    return "add";
                case ZappDataModels.CHANGE_REMOVED:
                    return "remove";
                case ZappDataModels.CHANGE_UPDATED:
                    return "update";
                // Any other value maps to unknown rather than failing.
                default:
                    return "unknown";
            }
        }

        private static String ctaList(List<?> ctas, String status) {
            try {
                JSONArray array = new JSONArray();
                // A null list gives an empty ctas array, not an error.
                if (ctas != null) {
                    for (Object item : ctas) {
                        // A CtaActionModel gives its id; any other element is used as the id as it
                        // is.
                        Object id = item instanceof ZappDataModels.CtaActionModel
                                ? ((ZappDataModels.CtaActionModel) item).getId() : item;
                        array.put(new JSONObject().put("id", id).put("status", status));
                    }
                }
                return new JSONObject().put("ctas", array).toString();
            } catch (JSONException e) {
                Logger.e(TAG, "toCtaStatus=> error:" + e);
                return "";
            }
        }

        private static String itemList(String key, List<?> items) {
            try {
                JSONArray array = new JSONArray();
                // A null list gives an empty array under the key.
                if (items != null) {
                    for (Object item : items) {
                        // A Map element is copied entry by entry into its own object; any other
                        // element becomes the value of id.
                        array.put(item instanceof Map ? new JSONObject((Map<?, ?>) item) : new JSONObject().put("id", item));
                    }
                }
                return new JSONObject().put(key, array).toString();
            } catch (JSONException e) {
                // The key names the failing list in the log, and then the empty string is
                // returned.
                Logger.e(TAG, key + "=> error:" + e);
                return "";
            }
        }
    }
}

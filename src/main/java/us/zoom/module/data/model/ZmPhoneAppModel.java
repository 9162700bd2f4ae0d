/*
 * Holds only the arguments key and the Serializable Data record that a phone-app request carries
 * in its arguments.
 */
package us.zoom.module.data.model;

import java.io.Serializable;

/** A request to open a phone app on an SMS conversation; its arguments carry {@link Data} as "context_data". */
public class ZmPhoneAppModel {
    /**
     * The arguments key for Data; fields left unset in Data stay null, false or 0.
     */
    public static final String ARG_CONTEXT_DATA = "context_data";

    /** The SMS conversation a phone app is opened on. */
    public static class Data implements Serializable {
        public String appId;
        public String actionId;
        public String sessionId;
        /** The phone system's SMS extension, as JSON, handed to the app. */
        public String smsExtensionJson;
        /** Where the app starts. */
        public String url;
        public boolean isGroup;
        public long appFeature;
        /** The app's icon: a local file path (or file: URI). */
        public String iconPath;
    }
}

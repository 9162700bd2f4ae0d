/*
 * Groups the immutable value holders that the web-app modules fill in and hand to their pages: a
 * sidecar open request, the sidecar URL, call-to-action taps, document and speaker changes, and
 * document download progress. Each holder takes all its values in its constructor, keeps them in
 * final fields and only returns them through getters, so a page can pass one on without it
 * changing. Document and speaker changes carry one of the CHANGE_ codes as a plain int.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/** The data the web-app modules hand their pages. */
public final class ZappDataModels {
    /** A document or speaker was added. */
    public static final int CHANGE_ADDED = 0;
    /** A document or speaker was removed. */
    public static final int CHANGE_REMOVED = 1;
    /** A document or speaker changed. */
    public static final int CHANGE_UPDATED = 2;

    /**
     * This class only holds constants and nested types, and the private constructor keeps it from
     * being created.
     */
    private ZappDataModels() {
    }

    /** The page's session as its module tracks it. */
    public interface PageListener {
        /**
         * The interface has this single member, so a page can supply its tracking id with a
         * lambda.
         */
        String getTrackingId();
    }

    /** A request to open the sidecar panel: where to show it and its arguments. */
    public static class SideCarContextModel {
        private final FragmentManager fragmentManager;
        private final Bundle bundle;

        /**
         * Both references are kept as given, with no null checks, and the getters return those
         * same objects.
         */
        public SideCarContextModel(FragmentManager fragmentManager, Bundle bundle) {
            this.fragmentManager = fragmentManager;
            this.bundle = bundle;
        }

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    /** The sidecar page's URL, and the app and action its open context is asked for. */
    public static class SideCarUrlModel {
        private final String url;
        private final String appId;
        private final String action;

        /**
         * All three strings are kept as given and none is checked, so an empty or null URL reaches
         * the page unchanged.
         */
        public SideCarUrlModel(String url, String appId, String action) {
            this.url = url;
            this.appId = appId;
            this.action = action;
        }

        public String getUrl() {
            return url;
        }

        public String getAppId() {
            return appId;
        }

        public String getAction() {
            return action;
        }
    }

    /** A call to action of the meeting and the further action taken on it. */
    public static class CtaActionModel {
        private final String id;
        private final String action;

        public CtaActionModel(String id, String action) {
            this.id = id;
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public String getAction() {
            return action;
        }
    }

    /** One document changed; action is one of the CHANGE_ constants. */
    public static class DocumentsChangeModel {
        private final String id;
        private final int action;

        /**
         * Any int is accepted for action, because nothing here limits it to CHANGE_ADDED,
         * CHANGE_REMOVED or CHANGE_UPDATED, so readers should expect other values.
         */
        public DocumentsChangeModel(String id, int action) {
            this.id = id;
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public int getAction() {
            return action;
        }
    }

    /** One speaker changed; action is one of the CHANGE_ constants. */
    public static class SpeakerChangeModel {
        private final String id;
        private final int action;

        /**
         * This has the same shape as DocumentsChangeModel, but as its own type it keeps a speaker
         * change from being passed where a document change is expected.
         */
        public SpeakerChangeModel(String id, int action) {
            this.id = id;
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public int getAction() {
            return action;
        }
    }

    /** How far a document download (by its request id) has come: bytes done of total. */
    public static class DocDownloadStatusModel {
        private final String requestId;
        private final int status;
        private final long progressing;
        private final String path;
        private final long total;

        /**
         * Progressing and total are longs, so byte counts above the int range fit. Status is kept
         * as a raw int and path as given, and nothing checks that progressing stays within total.
         */
        public DocDownloadStatusModel(String requestId, int status, long progressing, String path, long total) {
            this.requestId = requestId;
            this.status = status;
            this.progressing = progressing;
            this.path = path;
            this.total = total;
        }

        public String getRequestId() {
            return requestId;
        }

        public int getStatus() {
            return status;
        }

        public long getProgressing() {
            return progressing;
        }

        public String getPath() {
            return path;
        }

        public long getTotal() {
            return total;
        }
    }
}

/*
 * File viewer screen that keeps one waiting emitter per file id and logs clicks through a nested
 * handler class.
 */
package us.zoom.zmsg.view.mm;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import internal.ObservableCreate;
import us.zoom.proguard.Logger;
import us.zoom.uicommon.fragment.ZMFragment;

/** Shows a shared file. It keeps the subscriber waiting for each file. */
public class MMContentFileViewerFragment extends ZMFragment {
    /**
     * A HashMap keyed by file id; subscribing again for the same id replaces the earlier emitter,
     * which is then no longer held here.
     */
    public final Map<String, ObservableCreate.CreateEmitter> subscribers = new HashMap<>();

    public static void onSubscribe(MMContentFileViewerFragment fragment, String fileId, ObservableCreate.CreateEmitter emitter) {
        fragment.subscribers.put(fileId, emitter);
    }

    /** Handles the clicks on the file viewer's views. */
    public static final class ContentFileHandler {
        /** Handles a click on one of the viewer's views (the clicked view may be null). */
        public static void handleClick(ContentFileHandler handler, View v) {
            // Logs the view's id, or null for a null view.
            Logger.log("MMContentFileViewerFragment", "handleClick: " + (v == null ? null : v.getId()));
        }
    }
}

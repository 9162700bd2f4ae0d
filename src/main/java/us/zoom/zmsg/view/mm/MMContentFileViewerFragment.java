package us.zoom.zmsg.view.mm;

import java.util.HashMap;
import java.util.Map;

import internal.ObservableCreate;
import us.zoom.uicommon.fragment.ZMFragment;

/** Shows a shared file. It keeps the subscriber waiting for each file. */
public class MMContentFileViewerFragment extends ZMFragment {
    public final Map<String, ObservableCreate.CreateEmitter> subscribers = new HashMap<>();

    public static void onSubscribe(MMContentFileViewerFragment fragment, String fileId, ObservableCreate.CreateEmitter emitter) {
        fragment.subscribers.put(fileId, emitter);
    }
}

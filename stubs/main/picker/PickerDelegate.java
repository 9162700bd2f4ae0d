// Stand-in for the Flutter image_picker plugin's delegate (host): the pending call with its image
// options, the resizer, and the success answer for the call.
package picker;

import java.util.ArrayList;

import messaging.Reply;

public class PickerDelegate {
    public final Object pendingCallStateLock = new Object();
    public PendingCallState pendingCallState;
    public final ImageResizer imageResizer;

    public PickerDelegate(ImageResizer imageResizer) {
        this.imageResizer = imageResizer;
    }

    /** Answers the pending call with the picked path (an empty list for none) and ends it. */
    public void finishWithSuccess(String imagePath) {
        PendingCallState state;
        synchronized (pendingCallStateLock) {
            state = pendingCallState;
            pendingCallState = null;
        }
        // With no pending call the path is dropped here; image_picker's delegate caches it for
        // later retrieval.
        if (state != null) {
            ArrayList<Object> paths = new ArrayList<>();
            if (imagePath != null) {
                paths.add(imagePath);
            }
            state.result.send(paths);
        }
    }

    /** Told the path of a picked file once it is copied. */
    public interface PathListener {
        void finishFileProcessing(String fileName);
    }

    /** A pick that is waiting for its result. */
    public static final class PendingCallState {
        public final ImageSelectionOptions imageOptions;
        public final Reply<Object> result;

        public PendingCallState(ImageSelectionOptions imageOptions, Reply<Object> result) {
            this.imageOptions = imageOptions;
            this.result = result;
        }
    }

    /** How a picked image is to be scaled and compressed. */
    public static final class ImageSelectionOptions {
        public final Double maxWidth;
        public final Double maxHeight;
        public final long quality;

        public ImageSelectionOptions(Double maxWidth, Double maxHeight, long quality) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.quality = quality;
        }
    }

    /** Scales an image file down; the plugin's own does the bitmap work, this one keeps the file. */
    public static class ImageResizer {
        /** The path of the image to use: the same path when nothing needs resizing. */
        public String resizeImageIfNeeded(String imagePath, Double maxWidth, Double maxHeight, int imageQuality) {
            // Always returns imagePath unchanged; image_picker's resizer writes a scaled copy when
            // the limits require it.
            return imagePath;
        }
    }
}

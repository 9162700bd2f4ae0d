// Stand-in for media3's VideoFrameReleaseHelper under a renamed package: the vsync timing its
// display listener sets from the display's refresh rate.
package video;

import android.view.Display;

public class FrameReleaseHelper {
    /** Nanoseconds per vsync, or C.TIME_UNSET when the refresh rate is unknown. */
    public long vsyncDurationNanos = androidx.media3.common.C.TIME_UNSET;
    /** How far into a vsync period a frame is released, or C.TIME_UNSET. */
    public long vsyncOffsetNanos = androidx.media3.common.C.TIME_UNSET;

    public static final class DisplayHelper {
        private DisplayHelper() {
        }

        /** Told when the display's refresh rate is known or changes (null when it can't be read). */
        public interface Listener {
            void updateRefreshRate(Display display);
        }
    }
}

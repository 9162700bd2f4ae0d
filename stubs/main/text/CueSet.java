// Stand-in for media3's CueGroup under a renamed package: the cues shown at one time, handing on to
// the real CueGroup.
package text;

import androidx.media3.common.text.CueGroup;

public final class CueSet {
    public final CueGroup group;

    public CueSet(CueGroup group) {
        this.group = group;
    }
}

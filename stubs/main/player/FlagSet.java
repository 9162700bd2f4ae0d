package player;

import android.util.SparseBooleanArray;

/**
 * Stand-in: media3's FlagSet under a renamed package, handing on to media3's. bits holds one true
 * entry per set flag, in the real set's order.
 */
public final class FlagSet {
    public final androidx.media3.common.FlagSet flags;
    public final SparseBooleanArray bits = new SparseBooleanArray();

    public FlagSet(androidx.media3.common.FlagSet flags) {
        this.flags = flags;
        for (int i = 0; i < flags.size(); i++) {
            bits.append(flags.get(i), true);
        }
    }

    /** The flag at index, 0 to the number of set flags. */
    public int get(int index) {
        return flags.get(index);
    }
}

/*
 * Plain LruCache subclass; without a sizeOf override each entry counts as one, so maxSize is a
 * count of entries.
 */
package us.zoom.proguard;

import android.util.LruCache;

/** The chat list's cache of drawn avatars, holding at most maxSize of them. */
public class DrawableCache<K, V> extends LruCache<K, V> {
    public DrawableCache(int maxSize) {
        super(maxSize);
    }
}

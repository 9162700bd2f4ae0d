// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.unite.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.zapp.internal.jni.NativeCallLog;

/** The native side of the path-provider delegate: init succeeds and is recorded with its id. */
@Implements(Delegate.class)
public class ShadowDelegate {
    public static final NativeCallLog LOG = new NativeCallLog();

    @Resetter
    public static void reset() {
        LOG.clear();
    }

    @Implementation
    protected boolean nativeInitImpl(String id) {
        LOG.add("nativeInitImpl", id);
        return true;
    }
}

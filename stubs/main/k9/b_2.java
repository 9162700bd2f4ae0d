package k9;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/** Stand-in: datatransport's SynchronizationGuard under an obfuscated name; a_2 is its CriticalSection. */
public final class b_2 {
    private b_2() {
    }

    public interface a_2<T> extends SynchronizationGuard.CriticalSection<T> {
    }
}

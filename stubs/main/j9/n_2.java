package j9;

import java.util.Objects;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/**
 * Stand-in: datatransport's event store under an obfuscated name. g records dropped log events
 * (count, reason, log source); a_2 is a function over a database or cursor; b_2 is one metadata
 * entry (key, value).
 */
public interface n_2 {
    void g(int count, LogEventDropped.Reason reason, String logSource);

    interface a_2<T, U> {
        U apply(T input);
    }

    final class b_2 {
        public final String a;
        public final String b;

        public b_2(String key, String value) {
            this.a = key;
            this.b = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof b_2 && Objects.equals(a, ((b_2) o).a) && Objects.equals(b, ((b_2) o).b);
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, b);
        }
    }
}

package i9;

/**
 * Stand-in: datatransport's work initializer under an obfuscated name; b is the event store (H its
 * active contexts), c the work scheduler (a schedules one context with an attempt number).
 */
public class k_2 {
    public final a_2 b;
    public final b_2 c;

    public k_2(a_2 store, b_2 scheduler) {
        this.b = store;
        this.c = scheduler;
    }

    public interface a_2 {
        Iterable<?> H();
    }

    public interface b_2 {
        void a(Object context, int attempt);
    }
}

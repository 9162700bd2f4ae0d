package i9;

/** Stand-in: datatransport's uploader under an obfuscated name; i is its client-metrics store (a resets it). */
public class i_2 {
    public final a_2 i;

    public i_2(a_2 metrics) {
        this.i = metrics;
    }

    public interface a_2 {
        void a();
    }
}

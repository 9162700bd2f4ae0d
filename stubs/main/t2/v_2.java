package t2;

/** Stand-in: FLAC stream metadata under an obfuscated name: e the sample rate, j the total samples. */
public class v_2 {
    public final int e;
    public final long j;

    public v_2(int sampleRate, long totalSamples) {
        this.e = sampleRate;
        this.j = totalSamples;
    }
}

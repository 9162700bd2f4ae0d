package s9;

/** Stand-in: FLAC stream metadata under an obfuscated name: e the sample rate, j the total samples. */
public class p_2 {
    public final int e;
    public final long j;

    public p_2(int sampleRate, long totalSamples) {
        this.e = sampleRate;
        this.j = totalSamples;
    }
}

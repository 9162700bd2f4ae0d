package d4;

/** Stand-in: a generated enum's values under an obfuscated name; b(n) gives the codes 1..n. */
public final class b_2 {
    private b_2() {
    }

    public static int[] b(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}

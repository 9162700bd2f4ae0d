package player;

/** Stand-in: media3's Format under a renamed package, with the size the track selection reads. */
public final class Format {
    /** -1 when unknown. */
    public final int width;
    public final int height;

    public Format(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** width times height, or -1 when either is unknown. */
    public int pixelCount() {
        return width == -1 || height == -1 ? -1 : width * height;
    }
}

package player;

/** Stand-in: media3's VideoSize under a renamed package; the code only passes it on. */
public final class SizeInfo {
}

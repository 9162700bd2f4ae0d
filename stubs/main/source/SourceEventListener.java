package source;

/**
 * Stand-in: media3's MediaSourceEventListener under a renamed package. The app's code calls none
 * of its callbacks, so it declares none.
 */
public interface SourceEventListener {
}

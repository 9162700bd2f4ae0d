package source;

/** Stand-in: media3's MediaLoadData under a renamed package; the code only passes it on. */
public final class LoadData {
}

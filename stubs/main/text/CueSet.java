// Stand-in for media3's CueGroup under a renamed package: the cues shown at one time (the code uses
// only the type).
package text;

public final class CueSet {
}

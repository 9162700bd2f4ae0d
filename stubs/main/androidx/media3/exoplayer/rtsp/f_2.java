// Stand-in for an RTSP client task of media3-exoplayer-rtsp (not served) under its obfuscated
// name: a runnable whose static A runs it.
package androidx.media3.exoplayer.rtsp;

/** An RTSP task posted to the playback thread. */
public abstract class f_2 implements Runnable {

    public static void A(f_2 task) {
        task.run();
    }
}

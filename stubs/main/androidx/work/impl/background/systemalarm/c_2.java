// Stand-in for a WorkManager system-alarm command under its obfuscated name: a runnable whose
// static d runs it.
package androidx.work.impl.background.systemalarm;

/** A system-alarm command posted to the main thread. */
public abstract class c_2 implements Runnable {

    public static void d(c_2 command) {
        command.run();
    }
}

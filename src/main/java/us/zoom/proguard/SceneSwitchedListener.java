/*
 * Receives scene-switch notices and only writes a log line for each.
 */
package us.zoom.proguard;

/** Told when the scene around a web app has switched; it only logs. */
public class SceneSwitchedListener {
    private static final String TAG = "SceneSwitchedListener";

    public void onSceneSwitched() {
        Logger.info(TAG, "scene switched");
    }
}

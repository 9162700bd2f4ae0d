/*
 * Holds an app id and an action code, set once in the constructor and read back through plain
 * getters with no checks.
 */
package us.zoom.proguard;

/** A running web app's request about another app: 1 focus the title, 2 open it, 3 close this one. */
public class ZappOpenAppResult {
    private final String appId;
    private final int action;

    public ZappOpenAppResult(String appId, int action) {
        this.appId = appId;
        this.action = action;
    }

    public String getAppId() {
        return appId;
    }

    public int getAction() {
        return action;
    }
}

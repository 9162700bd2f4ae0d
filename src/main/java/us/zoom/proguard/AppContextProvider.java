/*
 * Static access to the application context, which is read from the base application on every call
 * and never cached here.
 */
package us.zoom.proguard;

import android.content.Context;

import us.zoom.libtools.ZmBaseApplication;

/** The application context, or null before the Application has started. */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return ZmBaseApplication.getAppContext();
    }
}

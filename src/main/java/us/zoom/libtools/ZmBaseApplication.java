package us.zoom.libtools;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It holds the app context that the code reads through
 * {@link #getAppContext()} and {@link #a()}.
 */
public class ZmBaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context a() {
        return appContext;
    }
}

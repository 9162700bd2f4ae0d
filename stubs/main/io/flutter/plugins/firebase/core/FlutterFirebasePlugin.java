// Stand-in for the Flutter Firebase plugins' shared base (host): the thread pool their background
// work runs on.
package io.flutter.plugins.firebase.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FlutterFirebasePlugin {
    private FlutterFirebasePlugin() {
    }

    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
}

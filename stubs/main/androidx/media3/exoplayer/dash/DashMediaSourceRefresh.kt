// Stand-in for DashMediaSource's manifest-refresh runnable body under its obfuscated name D():
// reaches the real private startLoadingManifest().
package androidx.media3.exoplayer.dash

import java.lang.reflect.InvocationTargetException

/** Starts loading the manifest again, as the source's own refresh runnable does. */
fun DashMediaSource.D() {
    val method = DashMediaSource::class.java.getDeclaredMethod("startLoadingManifest")
    method.isAccessible = true
    try {
        method.invoke(this)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}

/*
 * getGpuModel returns the first usable of its sources. rendererOfCurrentContext never creates a
 * context, so a GL answer appears only on a thread that already has one current; known decides
 * whether a Build field counts.
 */
package us.zoom.proguard;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;

/**
 * The device's GPU model for the native side: the GL renderer string when the calling thread has
 * a current GLES context; otherwise the chip named by Build (system-on-chip manufacturer and model
 * on API 31+, else {@link Build#HARDWARE}).
 */
public final class GpuInfoProvider {
    private static final String UNKNOWN = "unknown";

    private GpuInfoProvider() {
    }

    public static String getGpuModel() {
        String renderer = rendererOfCurrentContext();
        if (renderer != null && !renderer.isEmpty()) {
            return renderer;
        }
        // On API 31 and up, SOC_MODEL alone decides whether Build's chip fields are used. The
        // manufacturer is prefixed only when it is known too, giving "M X" or just "X".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && known(Build.SOC_MODEL)) {
            return known(Build.SOC_MANUFACTURER) ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : Build.SOC_MODEL;
        }
        return Build.HARDWARE;
    }

    private static String rendererOfCurrentContext() {
        try {
            EGLContext context = EGL14.eglGetCurrentContext();
            // glGetString needs a context current on this thread; without one, the renderer is
            // skipped instead of read.
            if (context == null || context.equals(EGL14.EGL_NO_CONTEXT)) {
                return null;
            }
            return GLES20.glGetString(GLES20.GL_RENDERER);
        } catch (Throwable t) {
            // no GL on this host
            return null;
        }
    }

    private static boolean known(String value) {
        // Build reports unavailable fields as "unknown", so that value in any case, null and empty
        // all count as missing.
        return value != null && !value.isEmpty() && !UNKNOWN.equalsIgnoreCase(value);
    }
}

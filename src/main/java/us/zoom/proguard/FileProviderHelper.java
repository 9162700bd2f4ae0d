/*
 * Builds the FileProvider authority from the package name: a package p gives p.fileprovider.
 */
package us.zoom.proguard;

import android.content.Context;

/** The app's FileProvider, as declared in the manifest. */
public final class FileProviderHelper {
    private FileProviderHelper() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}

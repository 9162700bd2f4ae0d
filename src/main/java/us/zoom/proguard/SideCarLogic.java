package us.zoom.proguard;

import java.io.File;

import us.zoom.libtools.ZmBaseApplication;

/** The sidecar panel's logic beside the meeting. */
public class SideCarLogic {

    /** Where the sidecar's documents live and how its states are written. */
    public static final class SideCarStatusHelper {
        private SideCarStatusHelper() {
        }

        /** The folder the sidecar downloads documents into, in the app's private files. */
        public static String getDocumentDirPath() {
            return new File(ZmBaseApplication.getAppContext().getFilesDir(), "sidecar_docs").getPath();
        }
    }
}

package us.zoom.module.api;

/** The main app as the modules reach it. */
public interface IMainService {
    /** Opens the file at the path in a viewer. */
    void execPreviewFile(String path);

    /** Whether the screen under key (e.g. "Apps") was opened from the settings. */
    boolean queryIsLaunchFromSettingsByKey(String key);
}

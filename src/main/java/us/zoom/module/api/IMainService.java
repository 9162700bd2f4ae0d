package us.zoom.module.api;

/** The main app as the modules reach it. */
public interface IMainService {
    /** Opens the file at the path in a viewer. */
    void execPreviewFile(String path);
}

/*
 * Value object that holds a shared file's web id, name and byte size, all fixed at construction
 * with no checks on null or negative size.
 */
package us.zoom.zmsg.model;

/** A file shared in a chat: its web file id, name and size in bytes. */
public class MMZoomFile {
    private final String webFileID;
    private final String fileName;
    private final long fileSize;

    public MMZoomFile(String webFileID, String fileName, long fileSize) {
        this.webFileID = webFileID;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getWebFileID() {
        return webFileID;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}

package us.zoom.module.api.zoomdocs;

/** The docs module's service; the in-meeting one (IConfZoomDocsService) adds the sharing calls. */
public interface IZoomDocsService {
}

package us.zoom.module.api.zoomdocs;

/** Which docs-sharing view model IConfZoomDocsService.getLiveData reads; the kinds are not in the checkout. */
public enum DocsShareViewModelType {
}

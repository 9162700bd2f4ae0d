package us.zoom.module.api.zoomdocs;

/** Which docs-sharing tip IConfZoomDocsService.showDocsShareTipDialog shows; the kinds are not in the checkout. */
public enum DocsShareDialogType {
}

package us.zoom.proguard;

/** The items of a context menu. */
public class ContextMenuAdapter {
}

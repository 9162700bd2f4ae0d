/*
 * Three values only, so a page request shows, hides or removes a page and does nothing else.
 */
package us.zoom.module.api;

/** What the main screen does with a page a module asks about. */
public enum PageAction {
    SHOW,
    HIDE,
    REMOVE
}

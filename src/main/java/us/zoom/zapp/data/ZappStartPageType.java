/*
 * Picks the launcher's first page: its home or an invited app.
 */
package us.zoom.zapp.data;

/** Which page the launcher opens first. */
public enum ZappStartPageType {
    LAUNCHER_PAGE,
    INVITED_APP_PAGE
}

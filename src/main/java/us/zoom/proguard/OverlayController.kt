package us.zoom.proguard

/**
 * Controls the app's floating windows shown over other apps. A floating window (AbsFloatingWindow)
 * is its listener and may hold one; the code reads nothing else from it.
 */
class OverlayController {

    /** What a floating window implements to be told by its controller; no callbacks are used yet. */
    interface Listener
}

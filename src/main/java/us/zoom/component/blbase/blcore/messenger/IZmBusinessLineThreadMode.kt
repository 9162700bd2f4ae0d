/*
 * Callers pass these modes as ordinals: Unspecified 0, Main 1, Worker 2.
 */
package us.zoom.component.blbase.blcore.messenger

/** Where a business-line call runs: on the caller's thread, the main thread, or a worker. */
enum class IZmBusinessLineThreadMode {
    Unspecified,
    Main,
    Worker,
}

/*
 * Lists the change reasons; the repository refreshes on share and audio reasons and only
 * broadcasts the rest.
 */
package us.zoom.proguard

/** Why the share sources changed, as the repository tells its listeners. */
enum class ShareSourceChangeReason {
    ShareReset,
    ShareStarted,
    ShareStopped,
    VideoEnabled,
    VideoDisabled,
    AudioEnabled,
    AudioDisabled,
    AnnotationEnabled,
    AnnotationDisabled,
}

/*
 * Names the positions a multitasking sheet can rest in, plus NONE.
 */
package us.zoom.uicommon.model

/** Where the multitasking bottom-sheet container stands; NONE while it moves between states. */
enum class ZmMultitaskingContainerStateEnum {
    FULL_SCREEN,
    HALF_SCREEN,
    HIDDEN,
    NONE,
}

/*
 * Groups the meeting controls behind one interface. The control types declare no members here, and
 * UniversalUiController nests two more types for its features.
 */
package us.zoom.proguard

/** The meeting SDK's controls, one instance each. */
interface ControlsContainer {
    val universalUi: UniversalUiController
    val shareControl: ShareControlApi
    val videoControl: VideoControlApi
    val userControl: UserControlApi
    val audioControl: AudioControlApi
}

interface AudioControlApi

interface VideoControlApi

interface ShareControlApi

interface UserControlApi

/** The universal UI features: raised hands and live translation. */
interface UniversalUiController {
    val raiseHand: RaiseHandUniversalUi
    val ltt: LttUniversalUi
}

interface RaiseHandUniversalUi

interface LttUniversalUi

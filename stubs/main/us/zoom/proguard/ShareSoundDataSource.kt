// Stand-in for the native share core's share sound: which share sources carry their computer's sound.
package us.zoom.proguard

/** The share sources whose sound the meeting reported on; a source is silent until added. */
class ShareSoundDataSource {
    private val withSound = mutableSetOf<ShareRequiredState>()

    fun add(source: ShareRequiredState) {
        withSound += source
    }

    fun remove(source: ShareRequiredState) {
        withSound -= source
    }

    fun hasSound(source: ShareRequiredState): Boolean = source in withSound
}

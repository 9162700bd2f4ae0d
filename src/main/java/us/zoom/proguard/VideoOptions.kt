package us.zoom.proguard

/**
 * How a video of a message is sent: its frame as shown (rotation applied), its orientation (a
 * [android.content.res.Configuration] ORIENTATION_ value) and whether it goes as a clip played in
 * the chat rather than as a file.
 */
data class VideoOptions(
    val requestId: String,
    val width: Int,
    val height: Int,
    val orientation: Int,
    val asClip: Boolean,
)

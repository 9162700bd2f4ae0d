/*
 * Describes one message's send request as an immutable data class. Pipeline steps change it by
 * making copies, and requestId, size limit and video-clip support fall back to defaults when not
 * given.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

/**
 * A message's send request as it goes through the send pipeline: the files, images, videos and
 * other attachments to send, the activity that hosts the work ([activity], also named [context])
 * and the folder where the message's processed files go ([sessionDataPath]).
 */
data class Request(
    val activity: FragmentActivity,
    val messageId: String,
    val chatId: String,
    val sessionDataPath: String,
    val files: List<MediaFile> = emptyList(),
    val images: List<MediaFile> = emptyList(),
    val videos: List<MediaFile> = emptyList(),
    val attachments: List<MediaFile> = emptyList(),
    val requestType: Int = 0,
    val requestId: String = messageId,
    val requestTag: String? = null,
    /** Images larger than this many bytes are sent downscaled. */
    val maxImageFileSize: Long = Long.MAX_VALUE,
    @get:JvmName("supportVideoClip")
    val isSupportVideoClip: Boolean = false,
) {
    /**
     * A second name for activity; both return the same object.
     */
    val context: FragmentActivity
        get() = activity

    fun isSupportVideoClip(): Boolean = isSupportVideoClip

    /** Whether there is anything besides text to send. */
    fun hasMedia(): Boolean =
        files.isNotEmpty() || images.isNotEmpty() || videos.isNotEmpty() || attachments.isNotEmpty()

    /**
     * requestType defaults to 0, which is not TYPE_VIDEO.
     */
    companion object {
        /** A video message: its videos get an orientation and their sending options. */
        const val TYPE_VIDEO = 6
    }
}

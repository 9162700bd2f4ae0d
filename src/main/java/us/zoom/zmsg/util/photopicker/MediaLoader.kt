/*
 * Loads local images, and optionally GIFs and videos, from MediaStore on a background coroutine
 * and groups them by folder for a picker. start launches the work; queryPhotoBuckets builds a
 * selection whose placeholders line up with buildMimeTypes, queries newest-first and reads the
 * cursor once. Each usable row goes both into its own folder bucket and into a combined all-items
 * bucket. The folders are then sorted by size with the combined bucket placed first. The list
 * reaches onSuccess on the main thread, while any exception goes to onError from the IO thread.
 */
package us.zoom.zmsg.util.photopicker

import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.provider.MediaStore

import androidx.compose.runtime.internal.StabilityInferred

import java.io.Closeable


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.FileUtils
import us.zoom.proguard.Logger
import us.zoom.proguard.Photo
import us.zoom.proguard.PhotoBucket
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
object MediaLoader {
    private const val TAG = "MediaLoader"
    /**
     * Every one of these columns is looked up with getColumnIndexOrThrow below, so a missing
     * column throws and ends up in onError.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.DURATION,
        MediaStore.Files.FileColumns.SIZE,
    )

    private fun loadPhotoBuckets(showGif: Boolean, isShowVideo: Boolean): List<PhotoBucket>? {
        return queryPhotoBuckets(showGif, isShowVideo)
    }

    private fun queryPhotoBuckets(showGif: Boolean, isShowVideo: Boolean): List<PhotoBucket>? {
        // Without an app context, an empty list is returned and start still delivers it to
        // onSuccess, with no all-items bucket.
        val context = ZmBaseApplication.getAppContext() ?: return ArrayList()
        // There are three fixed placeholders plus one for each enabled flag, in the same order as
        // buildMimeTypes. For example, showGif alone gives four: jpeg, png, jpg, gif. The video
        // clause uses LIKE so that the "video/%" pattern matches any video subtype.
        @Suppress("DEPRECATION")
        val selection = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}) AND (${MediaStore.Files.FileColumns.MIME_TYPE}=? or ${MediaStore.Files.FileColumns.MIME_TYPE}=? or ${MediaStore.Files.FileColumns.MIME_TYPE}=? " +
            (if (isShowVideo) "or ${MediaStore.Files.FileColumns.MIME_TYPE} like ? " else "") +
            (if (showGif) "or ${MediaStore.Files.FileColumns.MIME_TYPE}=?" else "") +
            ')'
        Logger.e(TAG, "photo query start")
        // Cancellation is rethrown as androidx.core's OperationCanceledException, which start reports
        // through onError.
        val cursor = try {
            context.contentResolver.query(
                FILES_URI, PROJECTION, selection, buildMimeTypes(showGif, isShowVideo),
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC", CancellationSignal()
            )
        } catch (e: OperationCanceledException) {
            throw androidx.core.os.OperationCanceledException()
        }
        // A null cursor makes start skip both callbacks.
        if (cursor == null) {
            return null
        }
        Logger.e(TAG, "photo query end")
        val buckets: MutableList<PhotoBucket> = ArrayList()
        val bucketMap = HashMap<String, PhotoBucket>()

        // If the context is unavailable, the fallback label "All Images" is used.
        val allImages =
            PhotoBucket(ZmBaseApplication.getAppContext()?.getString(R.string.zm_picker_all_image) ?: "All Images")
        Logger.e(TAG, "photo process start")
        try {
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
            val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idColumn)
                val bucket = cursor.getString(bucketIdColumn)
                val path: String? = cursor.getString(dataColumn)
                val size = cursor.getLong(sizeColumn)
                val dateModified = cursor.getLong(dateModifiedColumn)
                val mimeType = cursor.getString(mimeTypeColumn)
                val duration = cursor.getLong(durationColumn)
                // Rows with zero size or no path are dropped and are counted in no bucket.
                if (size < 1 || path.isNullOrEmpty()) {
                    continue
                }
                val photo = Photo(id, bucket, path, size, dateModified, mimeType, duration)

                // The first item seen in a folder creates that folder's bucket and names it from
                // the item's parent directory; later items in the same folder reuse it.
                var photoBucket = bucketMap[bucket]
                if (photoBucket == null) {
                    photoBucket = PhotoBucket()
                    photoBucket.setBucketId(photo.bucketId)
                    val displayName = FileUtils.getParentPath(path)
                    val bucketName = FileUtils.getFileName(displayName)
                    photoBucket.setName(bucketName)
                    bucketMap[photo.bucketId] = photoBucket
                    buckets.add(photoBucket)
                }
                photoBucket.addPhoto(photo)
                allImages.addPhoto(photo)
            }
        } finally {
            // The finally block closes the cursor even when a column lookup or row read throws.
            // closeQuietly only logs close errors, so the original exception still propagates.
            cursor.closeQuietly()
        }

        // Folders are sorted by photo count, largest first. For example, counts 3, 10, 7 become
        // 10, 7, 3, and the combined bucket is then inserted at index 0 whatever its size.
        buckets.sortWith(Comparator { lhs: PhotoBucket, rhs: PhotoBucket -> rhs.getPhotoCount().compareTo(lhs.getPhotoCount()) })
        buckets.add(0, allImages)
        Logger.e(TAG, "photo process end")
        return buckets
    }

    @JvmStatic
    fun start(
        resultCallback: ResultCallback, showGif: Boolean, isShowVideo: Boolean
    ) {
        // Each call launches on a fresh IO scope, and start returns nothing, so callers see
        // results only through the callback.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val buckets = loadPhotoBuckets(showGif, isShowVideo)
                if (buckets != null) {
                    withContext(Dispatchers.Main) {
                        resultCallback.onSuccess(buckets)
                    }
                }
            } catch (e: Throwable) {
                // This also catches the cancellation exception rethrown above. The text sent to
                // onError is the exception's toString, and the call runs on the IO thread.
                Logger.log(TAG, e.toString())
                resultCallback.onError(e.toString())
            }
        }
    }

    /**
     * For each start call, at most one of these methods is invoked.
     */
    interface ResultCallback {
        fun onSuccess(buckets: List<PhotoBucket>)
        fun onError(message: String)
    }

    const val ZERO = 0
    /**
     * This is the external-volume Files table, which mixes all media kinds; the MEDIA_TYPE clause
     * narrows it to images and videos.
     */
    private val FILES_URI = MediaStore.Files.getContentUri("external")
    private const val SELECTION =
        (MediaStore.Files.FileColumns.MEDIA_TYPE
                + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE
                + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)

    /**
     * The order must match the placeholders in the selection: jpeg, png and jpg always come first,
     * then the video pattern, then gif.
     */
    private fun buildMimeTypes(showGif: Boolean, isShowVideo: Boolean): Array<String> {
        val mimeTypes: MutableList<String> = ArrayList()
        mimeTypes.add("image/jpeg")
        mimeTypes.add("image/png")
        mimeTypes.add("image/jpg")
        if (isShowVideo) {
            mimeTypes.add("video/%")
        }
        if (showGif) {
            mimeTypes.add("image/gif")
        }
        return mimeTypes.toTypedArray()
    }

    /**
     * A null receiver is ignored.
     */
    private fun Closeable?.closeQuietly() {
        try {
            if (this != null) {
                this.close()
            }
        } catch (e: Exception) {
            Logger.log(TAG, e.toString())
        }
    }
}

/*
 * Each public suspend function switches to dispatcher, which is read once when withContext starts,
 * and sends every file of its list through copyIntoFolder. copyIntoFolder catches IO and security
 * failures and hands back the input unchanged, so one bad file never stops the rest. processImages
 * then passes oversized copies to shrinkImage, and prepareVideos fills in frame sizes through
 * readVideo. validateFiles is the check after these steps, because a file left as it was can still
 * be missing, empty or too large. getOrientation and buildVideoOptions both go through videoFrame
 * and orientationOf, so they agree for the same arguments.
 */
package us.zoom.proguard

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import us.zoom.libtools.utils.ZmMimeTypeUtils
import java.io.File
import java.io.IOException

/**
 * The local file work of the send pipeline: each file of a message is copied into the message's
 * folder (its session data path) with its size and MIME type, images over the size limit are
 * downscaled, and videos get their frame, orientation and sending options. A file that cannot be
 * read is logged and left as it was, which [validateFiles] then reports.
 */
object FileProcessingUtils {
    private const val TAG = "FileProcessingUtils"

    /** Files larger than this are not sent. */
    const val MAX_FILE_SIZE = 100L * 1024 * 1024

    /**
     * JPEG quality, from 0 to 100, used by every re-encode in shrinkImage.
     */
    private const val JPEG_QUALITY = 85
    /**
     * shrinkImage starts at 2 and doubles the sample size, so this cap allows at most five
     * decodes: 2, 4, 8, 16 and 32.
     */
    private const val MAX_SAMPLE_SIZE = 32

    /** Where the file work runs: the IO threads. */
    @Volatile
    @JvmStatic
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Copies [mediaFiles] into [sessionDataPath]; files already there stay where they are. */
    suspend fun processFiles(
        activity: FragmentActivity,
        sessionDataPath: String,
        mediaFiles: List<MediaFile>,
    ): List<MediaFile> = withContext(dispatcher) {
        // map keeps order and length, so result i always belongs to mediaFiles[i]; a file that
        // cannot be copied comes back as it was given.
        mediaFiles.map { copyIntoFolder(activity, sessionDataPath, it) }
    }

    /**
     * Copies [images] into [sessionDataPath]; an image over [maxFileSize] bytes is re-encoded as
     * JPEG at half its size, then a quarter and so on, until it fits.
     */
    suspend fun processImages(
        activity: FragmentActivity,
        sessionDataPath: String,
        images: List<MediaFile>,
        maxFileSize: Long,
    ): List<MediaFile> = withContext(dispatcher) {
        // The size is checked on the copy, not on the input. When copying failed, or the file was
        // already in the folder, the copy has the caller's path, so ownCopy is false and
        // shrinkImage never deletes the caller's file.
        images.map { image ->
            val copy = copyIntoFolder(activity, sessionDataPath, image)
            val file = File(copy.path)
            // Only an existing file over the limit is shrunk; a content URI left by a failed copy
            // is not a file and passes through unchanged.
            if (file.isFile && file.length() > maxFileSize) {
                shrinkImage(copy, maxFileSize, ownCopy = copy.path != image.path)
            } else {
                copy
            }
        }
    }

    /** Copies [videos] into [sessionDataPath], with their frame sizes read from the files where not given. */
    suspend fun prepareVideos(
        activity: FragmentActivity,
        sessionDataPath: String,
        videos: List<MediaFile>,
    ): List<MediaFile> = withContext(dispatcher) {
        videos.map { video ->
            val copy = copyIntoFolder(activity, sessionDataPath, video)
            // readVideo, not videoFrame, so the stored width and height are the file's unrotated
            // frame; only getOrientation and buildVideoOptions apply the rotation. A size already
            // given (above 0) is kept.
            val (width, height) = readVideo(copy.path, copy.width, copy.height)
            copy.at(copy.path, copy.mimeType, copy.size, width, height)
        }
    }

    /** Whether every file is a readable, non-empty file of at most [MAX_FILE_SIZE] bytes; logs each one that is not. */
    fun validateFiles(files: List<MediaFile>): Boolean {
        // Every file is checked and logged instead of stopping at the first bad one, so the log
        // names all of them.
        var valid = true
        for (media in files) {
            val file = File(media.path)
            // MAX_FILE_SIZE is 100 × 1024 × 1024 = 104,857,600 bytes. The range 1..MAX_FILE_SIZE
            // also rejects empty files, and a missing file is logged with length 0.
            if (!file.isFile || !file.canRead() || file.length() !in 1..MAX_FILE_SIZE) {
                Logger.error(TAG, "[validateFiles] cannot send %s (%d bytes)", media.path, file.length())
                valid = false
            }
        }
        return valid
    }

    /**
     * The orientation of a video of the given frame, a [Configuration] ORIENTATION_ value: read
     * from the file (size and rotation) where the file has them.
     */
    fun getOrientation(
        messageId: String,
        path: String,
        width: Int,
        height: Int,
        supportVideoClip: Boolean,
    ): Int {
        // Example: a 1920×1080 file with rotation 90 gives w = 1080 and h = 1920, so the result is
        // PORTRAIT.
        val (w, h) = videoFrame(path, width, height)
        val orientation = orientationOf(w, h)
        Logger.d(TAG, "[getOrientation] message %s: %dx%d, orientation %d, clips %b", messageId, w, h, orientation, supportVideoClip)
        return orientation
    }

    /** The sending options of a video: its frame as shown, orientation, and as a clip where clips are supported. */
    fun buildVideoOptions(
        requestId: String,
        path: String,
        width: Int,
        height: Int,
        supportVideoClip: Boolean,
    ): VideoOptions {
        val (w, h) = videoFrame(path, width, height)
        // Width and height here are the rotated frame, the same values getOrientation uses for
        // these arguments.
        return VideoOptions(requestId, w, h, orientationOf(w, h), supportVideoClip)
    }

    /**
     * Unknown sizes (0 or below) and square frames have no orientation; otherwise the longer side
     * decides, so 640×480 is LANDSCAPE.
     */
    private fun orientationOf(width: Int, height: Int): Int = when {
        width <= 0 || height <= 0 || width == height -> Configuration.ORIENTATION_UNDEFINED
        width > height -> Configuration.ORIENTATION_LANDSCAPE
        else -> Configuration.ORIENTATION_PORTRAIT
    }

    /** The frame as shown: the given size, or the file's where not given, turned by the file's rotation. */
    private fun videoFrame(path: String, width: Int, height: Int): Pair<Int, Int> {
        val (w, h, rotation) = readVideo(path, width, height)
        // Only 90 and 270 swap the sides; 0 and 180 do not. A size given by the caller is swapped
        // as well, so it is taken to be the unrotated frame.
        return if (rotation % 180 != 0) h to w else w to h
    }

    /** The given size, or the file's where not given, and the file's rotation in degrees. */
    private fun readVideo(path: String, width: Int, height: Int): Triple<Int, Int, Int> {
        // A path that is not a local file, such as a content URI left by a failed copy, is not
        // opened; the given size comes back with rotation 0.
        if (!File(path).isFile) {
            return Triple(width, height, 0)
        }
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // Missing or non-numeric metadata reads as null, so each value below falls back to 0.
            fun read(key: Int) = retriever.extractMetadata(key)?.toIntOrNull()
            // A positive given size wins over the file; metadata is read only for a size of 0 or
            // below.
            val w = if (width > 0) width else read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: 0
            val h = if (height > 0) height else read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: 0
            return Triple(w, h, read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: 0)
        } catch (e: RuntimeException) {
            // A file the retriever cannot open ends here with the given size and rotation 0, as a
            // missing file does.
            Logger.w(TAG, "[readVideo] cannot read %s: %s", path, e.message)
            return Triple(width, height, 0)
        } finally {
            // release runs on every path, and any IOException it throws is dropped so that it
            // cannot replace the value already returned.
            try {
                retriever.release()
            } catch (_: IOException) {
            }
        }
    }

    /**
     * Returns media pointing at a file inside sessionDataPath, with that file's length and MIME
     * type. When the folder cannot be made or the source cannot be read, it returns media
     * unchanged and logs the error.
     */
    private fun copyIntoFolder(context: Context, sessionDataPath: String, media: MediaFile): MediaFile {
        val folder = File(sessionDataPath)
        val uri = Uri.parse(media.path)
        try {
            // The folder and any missing parents are made on demand; an existing folder is used as
            // it is.
            if (!folder.isDirectory && !folder.mkdirs()) {
                throw IOException("cannot make $sessionDataPath")
            }
            // Content URIs are always copied, because they have no file path that could be kept.
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                // The name is the URI's last segment cut after any '/' left in it, or "file" when
                // there is no segment; freeFile keeps the copy from overwriting an earlier one.
                val dest = freeFile(folder, uri.lastPathSegment?.substringAfterLast('/') ?: "file")
                // A null stream becomes an IOException, so it is logged in the same way as the
                // other failures.
                val input = context.contentResolver.openInputStream(uri) ?: throw IOException("no stream")
                // use closes both streams even when the copy fails.
                input.use { source -> dest.outputStream().use { source.copyTo(it) } }
                // The provider's own type is preferred; the type guessed from the copy's name is
                // the fallback.
                val mime = context.contentResolver.getType(uri) ?: ZmMimeTypeUtils.getMimeType(context, dest.path)
                return media.at(dest.path, mime, dest.length(), media.width, media.height)
            }
            // A file: URI is read through its path part; anything else, a plain path included, is
            // taken as a file path.
            val source = if (uri.scheme == ContentResolver.SCHEME_FILE) File(uri.path ?: "") else File(media.path)
            if (!source.isFile) {
                throw IOException("no file")
            }
            // Canonical paths are compared, so a file that sits directly in the folder is kept
            // even when it is reached by another spelling or a link. A file in a subfolder is
            // still copied.
            val dest = if (source.canonicalFile.parentFile == folder.canonicalFile) {
                source
            } else {
                // copyTo writes to a name that freeFile found unused and returns that destination.
                source.copyTo(freeFile(folder, source.name))
            }
            return media.at(dest.path, ZmMimeTypeUtils.getMimeType(context, dest.path), dest.length(), media.width, media.height)
        } catch (e: IOException) {
            Logger.error(TAG, e, "[copyIntoFolder] cannot copy %s", media.path)
        } catch (e: SecurityException) {
            Logger.error(TAG, e, "[copyIntoFolder] cannot read %s", media.path)
        }
        // Reached only after a logged failure.
        return media
    }

    /** [name] in [folder], or "name(1).ext", "name(2).ext" … when taken. */
    private fun freeFile(folder: File, name: String): File {
        // Example: with photo.jpg and photo(1).jpg present, the loop ends at photo(2).jpg. A name
        // without a dot keeps the whole name as base, so notes gives notes(1).
        var file = File(folder, name)
        val base = name.substringBeforeLast('.')
        val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        var n = 1
        while (file.exists()) {
            file = File(folder, "$base(${n++})$ext")
        }
        return file
    }

    private fun shrinkImage(image: MediaFile, maxFileSize: Long, ownCopy: Boolean): MediaFile {
        // A bounds-only decode reads the size without loading any pixels, which separates a
        // decodable image from other files.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(image.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Logger.w(TAG, "[shrinkImage] %s is not an image that can be decoded; sent as it is", image.path)
            return image
        }
        val source = File(image.path)
        // The output is a .jpg next to the source, named by freeFile; a .jpg source therefore
        // yields a "(1)" name. A source with no parent folder is returned unchanged.
        val out = freeFile(source.parentFile ?: return image, source.name.substringBeforeLast('.') + ".jpg")
        // Each pass decodes at 1/sample of each side, so a 4000×3000 image is tried at 2000×1500,
        // then 1000×750, and on down to 1/32 of each side.
        var sample = 2
        try {
            while (sample <= MAX_SAMPLE_SIZE) {
                // A failed decode ends the loop and leads to the same clean-up as running out of
                // sizes.
                val bitmap = BitmapFactory.decodeFile(image.path, BitmapFactory.Options().apply { inSampleSize = sample })
                    ?: break
                // The same out file is rewritten on every pass, so only the last attempt stays on
                // disk.
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                val width = bitmap.width
                val height = bitmap.height
                // The size is read first for the result; the pixels are then freed because the
                // bitmap is not needed again.
                bitmap.recycle()
                if (out.length() <= maxFileSize) {
                    // The source is deleted only when copyIntoFolder made it; the caller's own
                    // file and a file that was already in the folder are kept.
                    if (ownCopy) {
                        source.delete()
                    }
                    return image.at(out.path, "image/jpeg", out.length(), width, height)
                }
                sample *= 2
            }
        } catch (e: IOException) {
            Logger.error(TAG, e, "[shrinkImage] cannot write %s", out.path)
        }
        // No attempt fitted, or writing failed: the partial JPEG is removed and the image goes out
        // at full size.
        out.delete()
        Logger.w(TAG, "[shrinkImage] %s stays over %d bytes", image.path, maxFileSize)
        return image
    }
}

/*
 * Robolectric test for MediaLoader, which reads media rows from the provider registered under the
 * media authority and delivers photo albums to a ResultCallback on the main thread. FakeMediaStore
 * answers every query with the same eight rows and keeps the selection and its arguments. The test
 * can therefore check both the albums built from those rows and the query built from the showGif
 * and isShowVideo flags. load() starts the loader and pumps the main looper until a callback
 * arrives.
 */
package us.zoom.zmsg.util.photopicker

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedLooper
import us.zoom.proguard.PhotoBucket

@RunWith(RobolectricTestRunner::class)
class MediaLoaderTest {

    /** The device's media store: picked-up rows, newest first; it keeps the query it was asked. */
    class FakeMediaStore : ContentProvider() {
        /**
         * Returning true reports that the provider started.
         */
        override fun onCreate() = true

        override fun query(
            uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
            sortOrder: String?
        ): Cursor {
            // The selection and arguments are kept for the assertions; the returned rows ignore
            // them.
            lastSelection = selection
            lastArgs = selectionArgs?.toList()
            val cursor = MatrixCursor(projection)
            // Each row is laid out in the requested column order, and a column the row lacks
            // becomes null.
            ROWS.forEach { row -> cursor.addRow(projection!!.map { row[it] }) }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Volatile because query can run on the loader's worker thread while the test reads
             * these values on the main thread.
             */
            @Volatile var lastSelection: String? = null
            @Volatile var lastArgs: List<String>? = null

            /**
             * DATE_MODIFIED is 1000 plus the id, so a higher id is newer.
             */
            private fun row(id: Int, path: String?, bucket: String, mime: String, size: Long) = mapOf(
                FileColumns._ID to id, FileColumns.DATA to path, FileColumns.BUCKET_ID to bucket,
                FileColumns.DATE_MODIFIED to 1000L + id, FileColumns.MIME_TYPE to mime,
                FileColumns.DURATION to 0L, FileColumns.SIZE to size
            )

            /**
             * Row 7 is empty and row 8 has no path, so six rows count: clips holds rows 3, 5 and
             * 6, shots holds rows 2 and 4, and cam holds only row 1.
             */
            val ROWS = listOf(
                row(1, "/sdcard/DCIM/Camera/a.jpg", "cam", "image/jpeg", 10),
                row(2, "/sdcard/Pictures/Screenshots/b.png", "shots", "image/png", 20),
                row(3, "/sdcard/Movies/Clips/c.mp4", "clips", "video/mp4", 30),
                row(4, "/sdcard/Pictures/Screenshots/d.png", "shots", "image/png", 20),
                row(5, "/sdcard/Movies/Clips/e.mp4", "clips", "video/mp4", 30),
                row(6, "/sdcard/Movies/Clips/f.gif", "clips", "image/gif", 30),
                row(7, "/sdcard/DCIM/Camera/empty.jpg", "cam", "image/jpeg", 0),
                row(8, null, "cam", "image/jpeg", 10),
            )
        }
    }

    /**
     * Starts the loader, then up to twenty times waits at most 500 ms for a main-looper message
     * and runs it, stopping once either callback has fired; this allows about ten seconds in all.
     */
    private fun load(showGif: Boolean, isShowVideo: Boolean): List<PhotoBucket> {
        var loaded: List<PhotoBucket>? = null
        // error is set by onError, while loaded and onMain are set by onSuccess.
        val error = AtomicReference<String?>()
        var onMain = false
        MediaLoader.start(object : MediaLoader.ResultCallback {
            override fun onSuccess(buckets: List<PhotoBucket>) {
                onMain = Looper.myLooper() == Looper.getMainLooper()
                loaded = buckets
            }

            override fun onError(message: String) {
                error.set(message)
            }
        }, showGif, isShowVideo)
        val main = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        repeat(20) {
            if (loaded == null && error.get() == null) {
                main.poll(500)
                main.idle()
            }
        }
        assertEquals(null, error.get())
        assertTrue("delivered on the main thread", onMain)
        return loaded!!
    }

    @Test
    fun albumsComeAllImagesFirstThenByCountWithEmptyAndPathlessFilesLeftOut() {
        // Registers FakeMediaStore under the media authority so the loader's queries reach it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")

        val buckets = load(showGif = true, isShowVideo = true)

        // All Images comes first with all six counted rows, then the albums by falling count: 3,
        // 2, 1. Album names match the files' folder names, while the ids come from the bucket
        // column.
        assertEquals(
            listOf("All Images" to 6, "Clips" to 3, "Screenshots" to 2, "Camera" to 1),
            buckets.map { it.name to it.photoCount }
        )
        // The All Images album has no bucket id.
        assertEquals(listOf(null, "clips", "shots", "cam"), buckets.map { it.bucketId })
        // One argument per placeholder, the video pattern before gif.
        val args = FakeMediaStore.lastArgs!!
        assertEquals(listOf("image/jpeg", "image/png", "image/jpg", "video/%", "image/gif"), args)
        assertEquals(args.size, FakeMediaStore.lastSelection!!.count { it == '?' })

        load(showGif = false, isShowVideo = false)
        // Without gif or video, only the three image types remain.
        assertEquals(listOf("image/jpeg", "image/png", "image/jpg"), FakeMediaStore.lastArgs)
        assertEquals(3, FakeMediaStore.lastSelection!!.count { it == '?' })
    }
}

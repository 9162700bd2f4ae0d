/*
 * Robolectric tests for PhotoInfo's Parcelable round trip and its isVideo check, which uses the
 * mime type when one is set and otherwise the file name.
 */
package us.zoom.zmsg.photopicker

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoInfoTest {

    /**
     * Writes to a parcel, rewinds to position zero so CREATOR reads from the start, and recycles
     * the parcel even if reading throws.
     */
    private fun roundTrip(info: PhotoInfo): PhotoInfo {
        val parcel = Parcel.obtain()
        try {
            info.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return PhotoInfo.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun parcelKeepsPathOriginalFlagSizeAndMimeType() {
        val video = roundTrip(PhotoInfo("/sdcard/DCIM/a.jpg", true, 4096L).apply { setMimeType("video/mp4") })
        assertEquals("/sdcard/DCIM/a.jpg", video.path)
        assertTrue(video.isUseOriginalImage)
        assertEquals(4096L, video.photoSize)
        // The mime type travelled too: it, not the .jpg name, makes this a video.
        assertTrue(video.isVideo)

        val photo = roundTrip(PhotoInfo("/sdcard/DCIM/b.png", false, 0L).apply { setMimeType("image/png") })
        assertFalse(photo.isUseOriginalImage)
        assertFalse(photo.isVideo)
    }

    @Test
    fun withoutMimeTypeTheFileNameDecidesWhetherItIsAVideo() {
        // The upper-case .MP4 still counts as video, so the name check ignores case.
        assertTrue(PhotoInfo("/sdcard/Movies/clip.MP4").isVideo)
        assertFalse(PhotoInfo("/sdcard/DCIM/photo.jpg").isVideo)
        // A round trip without a mime type leaves the name to decide, so a .jpg is still not a
        // video.
        assertFalse(roundTrip(PhotoInfo("/sdcard/DCIM/photo.jpg")).isVideo)
    }
}

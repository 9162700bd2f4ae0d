/*
 * Checks how ZEDefaultFragment.saveBytes stores bytes from a hybrid page inside a SimpleActivity.
 * PDF bytes open a create-document picker; after the result the bytes are written to the picked
 * Uri and a Saved toast shows. Image bytes are inserted into the external images media store with
 * their name and type, and untyped image bytes go in as JPEG with a generated name, each followed
 * by a Saved to album toast. Writes finish on the main looper, so each step idles it until the
 * expected toast appears.
 */
package us.zoom.hybrid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import com.belrozo.videobox.SimpleActivity
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import us.zoom.zapp.onzoom.common.ZEDefaultFragment

/** Bytes from a hybrid page saved as a PDF through the picker or as an image directly. */
@RunWith(RobolectricTestRunner::class)
class SaverFactoryTest {

    /**
     * Builds the intent through SimpleActivity.newIntent with the fragment class name and a url
     * argument.
     */
    private val intent = SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), ZEDefaultFragment::class.java.name,
        Bundle().apply { putString("url", "https://e.test/p") })
    private val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()

    @After
    fun close() {
        page.pause().stop().destroy()
    }

    @Test
    fun pdfGoesThroughThePickerAndAnImageToTheGallery() {
        // The condition is already true, so this runs exactly one idle pass, which is enough for
        // the fragment to be found below.
        idleUntil { true }
        val activity = page.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ZEDefaultFragment>().single()
        val pdf = "%PDF-1.7 page".toByteArray()

        // These are the same null name and empty type as the JPEG call further down; only the
        // bytes differ, so the PDF route follows from the bytes themselves.
        fragment.saveBytes(pdf, null, "")
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.action)
        assertEquals("application/pdf", started.type)
        // The title is generated: PDF_, eight digits, an underscore, six digits, then .pdf.
        assertTrue(started.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("PDF_\\d{8}_\\d{6}\\.pdf")))
        val uri = Uri.parse("content://documents/page.pdf")
        val written = ByteArrayOutputStream()
        // Registered before the result arrives so the write lands in written.
        shadowOf(activity.contentResolver).registerOutputStream(uri, written)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(uri))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertArrayEquals(pdf, written.toByteArray())
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        // The resolver hands out content://media/external/images/media/1 for the first insert.
        val image = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), image)
        fragment.saveBytes(byteArrayOf(1, 2, 3), "page.png", "image/png")
        idleUntil { ShadowToast.shownToastCount() == 2 }
        // Still a single insert: the PDF went through the picker, not the media store.
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("page.png", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertArrayEquals(byteArrayOf(1, 2, 3), image.toByteArray())
        assertEquals("Saved to album", ShadowToast.getTextOfLatestToast())

        // Image bytes without a type are saved as JPEG, under the type the media store accepts.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/2"), ByteArrayOutputStream())
        fragment.saveBytes(byteArrayOf(4, 5), null, "")
        idleUntil { ShadowToast.shownToastCount() == 3 }
        val untyped = shadowOf(activity.contentResolver).insertStatements.last().contentValues
        assertEquals("image/jpeg", untyped.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(untyped.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        assertEquals("Saved to album", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Idles the main looper at least once, then again until done holds or 5 seconds pass. On
     * timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < end)
    }
}

/*
 * Exercises MeetingWebExportHelper.saveFile for both export kinds from a fragment attached to
 * IMActivity. A PNG goes straight into MediaStore images: one insert with IS_PENDING 1, the bytes
 * streamed into the returned row, then one update setting IS_PENDING back to 0, followed by a
 * "Saved to album" toast. A PDF instead starts the create-document picker through the launcher,
 * with the file name as its title.
 */
package com.belrozo.videobox.webwb.util

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.belrozo.videobox.IMActivity
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A whiteboard export saved from its fragment to device storage. */
@RunWith(RobolectricTestRunner::class)
class MeetingWebExportSaveTest {

    private val page = Robolectric.buildActivity(IMActivity::class.java).setup()
    private val fragment = Fragment()
    /**
     * The launcher is registered while the fragment is still unattached, because AndroidX requires
     * registration before the fragment is created. Registering after commitNow would throw.
     */
    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.CreateDocument(MeetingWebExportHelper.MIME_PDF)) {}

    @After
    fun close() {
        page.pause().stop().destroy()
    }

    @Test
    fun pngGoesToTheGalleryAndPdfToThePicker() {
        val activity = page.get()
        // commitNow attaches the fragment synchronously, so saveFile can reach its activity and
        // content resolver right away.
        activity.supportFragmentManager.beginTransaction().add(fragment, "wb").commitNow()

        // The resolver hands out content://media/external/images/media/1 for the first insert.
        val image = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), image)
        MeetingWebExportHelper.saveFile(fragment, launcher, "board.png", byteArrayOf(1, 2, 3))
        // The toast is posted back only after the write comes back, so the asserts wait for it.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        val resolver = shadowOf(activity.contentResolver)
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("board.png", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // With no snapshot path stored, the relative path is the bare DCIM folder.
        assertEquals("DCIM", insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals(1, insert.contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertArrayEquals(byteArrayOf(1, 2, 3), image.toByteArray())
        // The single update sets IS_PENDING to 0 only after the bytes are in, which is when
        // MediaStore exposes the row to other apps.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertEquals("Saved to album", ShadowToast.getTextOfLatestToast())
        // pendingSaveInfo stays null on the image path, since no picker result is awaited.
        assertNull(MeetingWebExportHelper.pendingSaveInfo)

        MeetingWebExportHelper.saveFile(fragment, launcher, "board.pdf", "%PDF-1".toByteArray())
        // No picker result is delivered here, so the PDF bytes are never written; only the started
        // intent is checked.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.action)
        assertEquals(MeetingWebExportHelper.MIME_PDF, started.type)
        assertEquals("board.pdf", started.getStringExtra(Intent.EXTRA_TITLE))
    }

    /** Runs the main looper until the IO part of a save has come back; no sleeping. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < end)
    }
}

/*
 * Drives MeetingWebExportHelper.processCreateDocUri on a real IMActivity. The pending SaveInfo is
 * written through the content resolver into the picked URI, a "Saved" toast follows, and the
 * pending info is cleared. The shadow resolver captures the stream the helper opens for that URI,
 * so the written bytes can be compared one for one.
 */
package com.belrozo.videobox.webwb.util

import android.net.Uri
import android.os.Looper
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

/** A PDF export written into the document the user picked. */
@RunWith(RobolectricTestRunner::class)
class MeetingWebExportPickedDocumentTest {

    private val page = Robolectric.buildActivity(IMActivity::class.java).setup()

    @After
    fun close() {
        page.pause().stop().destroy()
    }

    @Test
    fun pdfIsWrittenToThePickedUriWithItsToast() {
        val activity = page.get()
        val uri = Uri.parse("content://documents/board.pdf")
        val written = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(uri, written)
        val pdf = "%PDF-1.7 board".toByteArray()
        // pendingSaveInfo is set first because the test expects processCreateDocUri to clear it
        // once the write is done.
        MeetingWebExportHelper.pendingSaveInfo = MeetingWebExportHelper.SaveInfo("board.pdf", pdf)

        MeetingWebExportHelper.processCreateDocUri(activity, MeetingWebExportHelper.pendingSaveInfo, uri)
        // The toast appears only after the write comes back to the main looper. The loop therefore
        // idles the looper until a toast exists or five seconds pass, and a timeout leaves the
        // asserts below to fail.
        val end = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end)

        assertArrayEquals(pdf, written.toByteArray())
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertNull(MeetingWebExportHelper.pendingSaveInfo)
    }
}

/*
 * Checks how MeetingWebExportHelper.SaveInfo and SaverExternal.Info choose a MIME type, a file
 * name and a target folder from the bytes, the given name and the stored snapshot path. The first
 * assertions run with empty preferences, so they see the default folders. Writing
 * sdk_annotation_snapshot_path partway through changes every folder checked after it, so the order
 * of the steps matters.
 */
package com.belrozo.videobox.webwb.util

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.hybrid.SaverExternal

/** The type, name and folder worked out for saved bytes. */
@RunWith(RobolectricTestRunner::class)
class MeetingWebExportNamingTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("zm_preferences", Context.MODE_PRIVATE)

    @After
    fun clear() {
        // commit() writes synchronously, so the stored snapshot path is gone before the next test
        // reads the same preferences file.
        prefs.edit().clear().commit()
    }

    @Test
    fun typeNameAndFolderFollowTheBytes() {
        val pdf = "%PDF-1.4".toByteArray()
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)
        val whiteboardPdf = MeetingWebExportHelper.SaveInfo("a.pdf", pdf)
        assertTrue(whiteboardPdf.isPdfFile)
        assertEquals("application/pdf", whiteboardPdf.mimeType)
        assertEquals("Download", whiteboardPdf.targetDir)
        // A single byte with no extension in the name is not taken as a PDF, and its type falls
        // back to image/png.
        assertEquals("image/png", MeetingWebExportHelper.SaveInfo("a", byteArrayOf(0x25)).mimeType)

        prefs.edit().putString("sdk_annotation_snapshot_path", "/boards").commit()
        // The stored "/boards" is joined to the image folder DCIM, giving "DCIM/boards";
        // SaverExternal.Info below ends the same path with a trailing slash.
        assertEquals("DCIM/boards", MeetingWebExportHelper.SaveInfo("a.png", png).targetDir)

        val image = SaverExternal.Info(png)
        // With no name and no format given, Info labels the image bytes as JPG and builds a name
        // of eight digits, an underscore and six digits.
        assertEquals(SaverExternal.MIME.JPG, image.mimeType)
        assertTrue(image.realFileName.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        assertEquals("DCIM/boards/", image.targetDir)
        val doc = SaverExternal.Info(pdf, null, "", "web")
        assertTrue(doc.realFileName.matches(Regex("PDF_\\d{8}_\\d{6}\\.pdf")))
        // The fourth argument "web" goes under the snapshot folder, giving "Download/boards/web"
        // for PDF bytes.
        assertEquals("Download/boards/web", doc.targetDir)
        assertEquals("n.png", SaverExternal.Info(png, "n.png", "image/png").realFileName)
        assertEquals(SaverExternal.MIME.PNG, SaverExternal.MIME.fromFormat("image/png"))
        // An unknown format falls back to JPG instead of failing.
        assertEquals(SaverExternal.MIME.JPG, SaverExternal.MIME.fromFormat("text/plain"))
        assertFalse(SaverExternal.MIME.isImage(SaverExternal.MIME.PDF))
    }
}

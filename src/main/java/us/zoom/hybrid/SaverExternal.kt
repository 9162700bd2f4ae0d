/*
 * Saves a byte payload (a PDF or an image) to shared external storage, or to a document uri the
 * user picks, and then reports the outcome through a callback whose default shows a toast. For
 * non-images, setCallback or tryRequestStorage leads to launchCreateDocument, which asks a
 * launcher to create a document; the written uri then comes back through
 * processCreateDocumentAction. Images, and documents no activity can open, go through
 * defaultAction instead, which uses MediaStore from Android Q on and direct file writes below it.
 * Info computes the file name, MIME type and target directory lazily, once per instance.
 */
package us.zoom.hybrid

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.FileScanUtils
import us.zoom.proguard.Logger
import us.zoom.proguard.ToastUtils
import us.zoom.uicommon.utils.ZmPermissionUIUtils
import us.zoom.videomeetings.R

class SaverExternal(private val fragment: Fragment, private val info: Info) {

    companion object {
        const val TAG = "SaverFactory"

        const val STORAGE_REQUEST_CODE = 0x1011

        /**
         * Only the first four bytes are compared, and payloads shorter than four bytes count as
         * JPG. Any other content, PNG included, is also reported as JPG, because detection never
         * yields PNG or JPEG.
         */
        fun detectMime(data: ByteArray): MIME {
            // %PDF, 0x25504446
            val pdfHeader = byteArrayOf(37, 80, 68, 70)
            return if (data.size >= 4 && data.sliceArray(IntRange(0, 3))
                    .contentEquals(pdfHeader)
            ) {
                MIME.PDF
            } else {
                MIME.JPG
            }
        }
    }


    /**
     * Once true, tryRequestStorage does nothing, so a second permission result cannot start the
     * save twice.
     */
    private var hasRequestedStorage = false
    private var callback: (isUriSave: Boolean, mimeType: MIME, success: Boolean) -> Unit =
        ::defaultCallbackOnlyShowToast

    /**
     * Looked up in SaverFactory.launchers by this fragment on first use and kept from then on.
     */
    private val launcher: ActivityResultLauncher? by lazy { SaverFactory.launchers[fragment] }

    /**
     * Saves without a picker. It checks the permission again inside the coroutine; with no
     * permission it returns without calling the callback. Only IOException is caught and turned
     * into a failed callback with isUriSave false.
     */
    private fun defaultAction() {
        val activity = fragment.activity ?: return
        activity.lifecycleScope.launch {
            if (!ZmPermissionUIUtils.hasStoragePermission(activity)) {
                Logger.info(TAG, "saveFileByCustom no permission,return startToSave fileName=${info.realFileName}")
                return@launch
            }
            Logger.debug(TAG, "saveFileByCustom start saveFileByCustom $info")

            try {
                if (ZmOsUtils.isAtLeastQ()) {
                    saveToExternalAboveQ(activity, info)
                } else {
                    saveToExternalBelowQ(info)
                }
                Logger.info(TAG, "saveFileByCustom name=${info.realFileName}, saved file successfully")
                callback(false, info.mimeType, true)
            } catch (e: IOException) {
                Logger.error(TAG, e, "saveFileByCustom name=${info.realFileName}, saved file fail")
                callback(false, info.mimeType, false)
            }
        }
    }

    /**
     * Writes to a uri that was already created, reporting isUriSave true. Any Exception counts as
     * failure, not just IOException.
     */
    fun processCreateDocumentAction(uri: Uri) {
        val activity = fragment.activity ?: return
        activity.lifecycleScope.launch {
            try {
                saveExternalWithUri(activity, uri)
                callback(true, info.mimeType, true)
            } catch (e: Exception) {
                Logger.error(TAG, e, "processCreateDocUri fail fileName=${info.realFileName} uri=$uri")
                callback(true, info.mimeType, false)
            }
        }
    }

    @Suppress("unused")
    fun setCallback(callback: ((isUriSave: Boolean, mimeType: MIME, success: Boolean) -> Unit)? = null) {
        this.callback = callback ?: this.callback
        if (ZmPermissionUIUtils.checkStoragePermission(fragment, STORAGE_REQUEST_CODE, ZmPermissionUIUtils.StorageType.WRITE)) {
            launchCreateDocument()
            hasRequestedStorage = true
        }
    }

    /**
     * Picks a message from the save route and the type. A uri save uses the whiteboard saved
     * strings, a direct image save uses the album strings, and a direct PDF save uses the download
     * strings; for example, (false, PNG, true) shows the saved-to-album message. Without an app
     * context nothing is shown.
     */
    fun defaultCallbackOnlyShowToast(isUriSave: Boolean, mimeType: MIME, success: Boolean) {
        val application = ZmBaseApplication.getAppContext() ?: return
        val resStr = if (isUriSave) {
            if (success) R.string.zm_wb_saved_succ_771868 else R.string.zm_wb_saved_fail_771868
        } else {
            if (MIME.isImage(mimeType)) {
                if (success) R.string.zm_mm_msg_saved_to_album else R.string.zm_mm_msg_saved_to_album_failed_102727
            } else {
                if (success) R.string.zm_wb_saved_to_download_succ_771868 else R.string.zm_wb_saved_to_download_fail_771868
            }
        }
        ToastUtils.show(application.getString(resStr))
    }


    /**
     * Returns true only the first time it is given STORAGE_REQUEST_CODE, and starts the save at
     * that point; any other code, or a repeat call, returns false.
     */
    fun tryRequestStorage(requestCode: Int): Boolean {
        if (!hasRequestedStorage && requestCode == STORAGE_REQUEST_CODE) {
            launchCreateDocument()
            hasRequestedStorage = true
            return true
        }
        return false
    }

    /**
     * For non-image files, asks the launcher to create a document;
     * images, or documents that no activity can handle, are saved directly by defaultAction.
     */
    private fun launchCreateDocument() {
        if (!MIME.isImage(info.mimeType)) {
            try {
                launcher?.dispatchResult(
                    ActivityResultLauncher.Type.DOCUMENT,
                    info.realFileName,
                    info.mimeType.format
                )
                return
            } catch (ignore: ActivityNotFoundException) {
                // use default action when exception occurs
            }
        }
        defaultAction()
    }

    /**
     * use content provider to store file (images or downloads collection depending on the MIME type)
     */
    private suspend fun saveToExternalAboveQ(activity: FragmentActivity, info: Info) {
        val relativeLocation = info.targetDir
        val initialValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, info.realFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, info.mimeType.format) // image/jpeg, application/pdf
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis())
        }
        val externalUri = (if (MIME.isImage(info.mimeType)) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Downloads.EXTERNAL_CONTENT_URI).let {
            activity.contentResolver.insert(it, initialValues)
        } ?: throw IOException("MediaStore insert failed for ${info.realFileName}")
        // A failed write removes the pending entry rather than leaving it hidden and empty.
        try {
            saveExternalWithUri(activity, externalUri)
        } catch (e: IOException) {
            activity.contentResolver.delete(externalUri, null, null)
            throw e
        }
        // The same ContentValues is reused, so it is cleared first; the update then carries only
        // IS_PENDING 0, which publishes the entry.
        initialValues.clear()
        initialValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        externalUri?.let { uri ->
            activity.contentResolver.update(uri, initialValues, null, null)
        }
    }

    /**
     * Writes the data to the given uri on the IO dispatcher
     */
    private suspend fun saveExternalWithUri(activity: FragmentActivity, uri: Uri?) = withContext(Dispatchers.IO) {
        // A null uri, or a null stream from openOutputStream, writes nothing and throws nothing,
        // so callers treat it as success.
        uri?.let { contentUri ->
            activity.contentResolver.openOutputStream(contentUri)?.use {
                it.write(info.data)
                it.flush()
                Logger.debug(TAG, "savePdfToUri success fileName=${info.realFileName} uri=$contentUri")
            }
        }
    }

    /**
     * Writes the file directly to external storage (needs storage permission)
     */
    private suspend fun saveToExternalBelowQ(info: Info) {
        // mkdirs's result is not checked; if the directory is missing, the FileOutputStream below
        // throws and defaultAction reports failure.
        File(info.targetDir).apply {
            if (!exists()) {
                mkdirs()
            }
        }
        File(info.targetDir, info.realFileName).apply {
            withContext(Dispatchers.IO) {
                FileOutputStream(this@apply).use {
                    it.write(info.data)
                    it.flush()
                }
            }
            // The scan makes the new file show up in the media index; images and other files use
            // different scanners.
            if (MIME.isImage(info.mimeType)) {
                ZmMimeTypeUtils.scanImageFile(ZmBaseApplication.getAppContext(), this@apply)
            } else {
                FileScanUtils.scanFile(ZmBaseApplication.getAppContext(), this@apply)
            }
        }
    }

    data class Info(
        val data: ByteArray,
        private val customFileName: String? = null,
        private val originMimeType: String = "",
        val subPath: String = "",
    ) {
        /**
         * Prints the byte count instead of the bytes.
         */
        override fun toString(): String {
            return "fileName=${this.realFileName}, targetDir=${this.targetDir}, dateLength=${this.data.size}"
        }

        val mimeType: MIME by lazy {
            // A non-empty originMimeType is mapped by format name; otherwise the content is
            // sniffed.
            if (originMimeType != "") MIME.fromFormat(originMimeType) else detectMime(data)
        }

        /**
         * realFileName
         * #customFileName null: generate default one
         */
        val realFileName: String by lazy {
            // The generated form is preSuffix, then a yyyyMMdd_HHmmss stamp, then lastSuffix, such
            // as PDF_<stamp>.pdf. Being lazy, the stamp is fixed at first access.
            customFileName ?: run {
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
                val stringFileDate = sdf.format(Date())
                mimeType.preSuffix + stringFileDate + mimeType.lastSuffix
            }
        }

        /**
         * Target Dir
         * photo save to DCIM, doc save to Download, followed by the snapshot path preference and subPath;
         * below Q the path starts with the external storage directory
         */
        val targetDir: String by lazy {
            // Example from Q on: an image with an empty preference and subPath "x" gives "DCIM" +
            // "" + separator + "x", which is DCIM/x. With an empty subPath, the result ends in a
            // separator.
            val primaryStorage =
                if (ZmOsUtils.isAtLeastQ()) "" else Environment.getExternalStorageDirectory().absolutePath + File.separator
            @Suppress("DEPRECATION") val relativeLocation =
                if (MIME.isImage(mimeType)) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_DOWNLOADS
            "$primaryStorage$relativeLocation${PreferenceUtil.readStringValue("sdk_annotation_snapshot_path", "")}${File.separator}$subPath"
        }
    }

    enum class MIME(val format: String, val preSuffix: String, val lastSuffix: String) {
        PDF("application/pdf", "PDF_", ".pdf"),
        JPG("image/jpeg", "IMG_", ".jpg"),
        PNG("image/png", "IMG_", ".png"),
        JPEG("image/jpeg", "IMG_", ".jpeg"),
        ;

        companion object {
            fun fromFormat(format: String): MIME {
                // JPG and JPEG share "image/jpeg". Because the JPEG branch comes first, that
                // format maps to JPEG; any unknown string maps to JPG.
                return when (format) {
                    PDF.format -> PDF
                    JPEG.format -> JPEG
                    PNG.format -> PNG
                    else -> JPG
                }
            }

            /**
             * Only PDF is a non-image, and this decides the album or download path, the MediaStore
             * collection and whether the document picker is used.
             */
            fun isImage(type: MIME): Boolean = when (type) {
                JPG, PNG, JPEG -> true
                else -> false
            }
        }
    }
}

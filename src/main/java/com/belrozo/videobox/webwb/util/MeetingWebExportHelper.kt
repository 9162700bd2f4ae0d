/*
 * Saves exported whiteboard bytes as a PNG image or a PDF file in shared storage and reports the
 * result with a toast. saveFile records the request in pendingSaveInfo, then passes it to
 * startToSaveFile once the meeting service accepts an SDK export or storage permission is already
 * granted. PDFs first go to the caller's launcher with the file name, and processCreateDocUri
 * later writes the bytes to a Uri the caller supplies. Images, and PDFs when no activity handles
 * the launcher, go to saveFileByCustom, which uses MediaStore on Android Q and later and a plain
 * file on older versions. Most finished write paths clear pendingSaveInfo.
 */
package com.belrozo.videobox.webwb.util

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.DownloadFileHelper
import us.zoom.proguard.Logger
import us.zoom.proguard.SdkModeManager
import us.zoom.proguard.SdkPathUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ZmModuleManager
import us.zoom.uicommon.utils.ZmPermissionUIUtils
import us.zoom.videomeetings.R

object MeetingWebExportHelper {

    const val TAG = "MeetingWebExportHelper"

    const val MIME_PNG = "image/png"
    const val MIME_PDF = "application/pdf"
    /**
     * Passed with the storage permission request in saveFile; when that check returns false,
     * nothing is saved in that call and pendingSaveInfo stays set.
     */
    const val REQUEST_CODE_STORAGE = 1031

    /**
     * The file type comes from the content, not the name: a name ending in ".pdf" with PNG bytes
     * is handled as a PNG.
     */
    class SaveInfo(
        val fileName: String,
        val data: ByteArray
    ) {
        // a PDF file starts with the "%PDF" signature
        val isPdfFile: Boolean by lazy {
            val pdfFileHead = byteArrayOf(0x25, 0x50, 0x44, 0x46)
            // The size check keeps sliceArray from going past short data, so empty or 3-byte data
            // is treated as PNG.
            data.size >= 4 && data.sliceArray(0 until 4).contentEquals(pdfFileHead)
        }

        /**
         * Computed at construction, which forces isPdfFile at once; any data without the signature
         * is labelled PNG.
         */
        val mimeType: String = if (isPdfFile) {
            MIME_PDF
        } else {
            MIME_PNG
        }

        /**
         * On Q and later this is a relative path used as MediaStore RELATIVE_PATH, for example
         * "DCIM" for a PNG with an empty stored value outside SDK mode. Below Q it is an absolute
         * path under the external storage root.
         */
        val targetDir: String by lazy {
            buildString {
                if (!ZmOsUtils.isAtLeastQ()) {
                    append(Environment.getExternalStorageDirectory().absolutePath).append(File.separator)
                }
                append(if (isPdfFile) Environment.DIRECTORY_DOWNLOADS else Environment.DIRECTORY_DCIM)
                // Appended straight after the directory name, so any separator has to come from
                // the stored value; in SDK mode the snapshot sub-directory (which starts with its
                // own separator) follows.
                append(PreferenceUtil.readStringValue("sdk_annotation_snapshot_path", ""))
                if (SdkModeManager.getInstance().isSdkMode()) {
                    append(SdkPathUtils.getSnapshotSubDir())
                }
            }
        }

        /**
         * Logs only the byte count, so large exports don't flood the log.
         */
        override fun toString(): String {
            return "fileName=$fileName, targetDir=${targetDir}, dateLength=${data.size}"
        }
    }

    /**
     * Set by saveFile before any check. It stays set when permission is missing, when there is no
     * activity, or when the Uri write throws.
     */
    @JvmStatic
    var pendingSaveInfo: SaveInfo? = null

    /**
     * Chooses the write route. Only an ActivityNotFoundException from the launcher falls back to
     * the custom save; other exceptions propagate to the caller.
     */
    @JvmStatic
    fun startToSaveFile(fragment: Fragment, launcher: ActivityResultLauncher<String>, saveInfo: SaveInfo) {
        Logger.info(TAG, "startToSaveFile saveInfo=%s", saveInfo)
        if (saveInfo.isPdfFile) {
            try {
                launcher.launch(saveInfo.fileName)
            } catch (e: ActivityNotFoundException) {
                //no activity found to handle the launch request
                Logger.error(TAG, "startToSaveFile activityNotFound, saveInfo=%s", saveInfo)
                // fragment.activity is null for a detached fragment, and saveFileByCustom then
                // returns without saving.
                saveFileByCustom(fragment.activity, saveInfo)
                //saveFile will be handled by saveFileByCustom
            }
        } else {
            saveFileByCustom(fragment.activity, saveInfo)
            //saveFile will be handled by saveFileByCustom
        }
    }

    @JvmStatic
    fun saveFile(fragment: Fragment, launcher: ActivityResultLauncher<String>,
                 fileName: String, data: ByteArray) {
        pendingSaveInfo = SaveInfo(fileName, data)
        val zoomMeeting = ZmModuleManager.getInstance().getService(IZmMeetingService::class.java)
        // A true result from the meeting service skips the storage permission check entirely.
        if (zoomMeeting != null && zoomMeeting.exportWhiteboardFileBySDK(fragment)) {
            startToSaveFile(fragment, launcher, SaveInfo(fileName, data))
            return
        }

        if (ZmPermissionUIUtils.checkStoragePermission(fragment, REQUEST_CODE_STORAGE)) {
            startToSaveFile(fragment, launcher, SaveInfo(fileName, data))
        }
    }

    /**
     * Runs in the activity's lifecycleScope, so the work stops if the activity is destroyed.
     * Permission is checked again here because the SDK branch of saveFile reaches this route
     * without a check.
     */
    private fun saveFileByCustom(activity: FragmentActivity?, saveInfo: SaveInfo) {
        activity ?: return
        val scope = activity.lifecycleScope
        scope.launch {
            if (!ZmPermissionUIUtils.hasStoragePermission(activity)) {
                Logger.info(TAG, "saveFileByCustom no permission,return startToSave fileName=${saveInfo.fileName}")
                return@launch
            }

            Logger.info(TAG, "saveFileByCustom start saveFileByCustom $saveInfo")
            try {
                // IS_PENDING is 1 while the bytes are written and is reset to 0 afterwards, so the
                // entry is only published once complete.
                if (ZmOsUtils.isAtLeastQ()) {
                    val relativePath = saveInfo.targetDir
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, saveInfo.fileName)
                        put(MediaStore.Images.Media.MIME_TYPE, saveInfo.mimeType)
                        put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                        put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
                    }
                    // RELATIVE_PATH from targetDir starts with Download for PDFs and DCIM for
                    // images, matching the collection chosen here.
                    val collection = if (saveInfo.isPdfFile) {
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    } else {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    val insertedUri = activity.contentResolver.insert(collection, values)
                    withContext(Dispatchers.IO) {
                        if (insertedUri != null) {
                            activity.contentResolver.openOutputStream(insertedUri)?.use { os ->
                                os.write(saveInfo.data)
                                os.flush()
                            }
                        }
                    }
                    // Cleared so the update changes only IS_PENDING and no other column.
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    if (insertedUri != null) {
                        activity.contentResolver.update(insertedUri, values, null, null)
                    }
                } else {
                    // Here targetDir is absolute. If the directory can't be created, opening the
                    // stream throws and the failure toast is shown.
                    val saveDir = File(saveInfo.targetDir)
                    if (!saveDir.exists()) {
                        saveDir.mkdirs()
                    }
                    val saveFile = File(saveDir, saveInfo.fileName)
                    withContext(Dispatchers.IO) {
                        // Rejects names that escape saveDir. With saveDir "/s/DCIM" and fileName
                        // "../a.png", the canonical path is "/s/a.png", which lacks the "/s/DCIM/"
                        // prefix, so an IOException goes to the catch.
                        if (!saveFile.canonicalPath.startsWith(saveDir.canonicalPath + File.separator)) {
                            throw IOException("file name resolves outside target directory")
                        }
                        saveFile.outputStream().use { os ->
                            os.write(saveInfo.data)
                            os.flush()
                        }
                    }
                    // PDFs and images are announced through different helpers, matching the
                    // directory chosen in targetDir.
                    if (saveInfo.isPdfFile) {
                        DownloadFileHelper.notifyFileAdded(ZmBaseApplication.getAppContext(), saveFile)
                    } else {
                        ZmMimeTypeUtils.notifyMediaFileAdded(ZmBaseApplication.getAppContext(), saveFile)
                    }
                }
                Logger.debug(TAG, "saveFileByCustom name=${saveInfo.fileName}, saved file successfully")
                // isUriSave is false, so PDFs get the download message and images get the album
                // message.
                showResultToast(false, saveInfo.isPdfFile, true)
            } catch (e: IOException) {
                Logger.error(TAG, e, "saveFileByCustom name=${saveInfo.fileName}, saved file fail")
                showResultToast(false, saveInfo.isPdfFile, false)
            }
            // Reached after both success and IOException, but not after the early permission
            // return.
            pendingSaveInfo = null
        }
    }

    /**
     * Strings are resolved on the caller's thread and only the toast is moved to Main. If there is
     * no app context, nothing is shown.
     */
    private suspend fun showResultToast(isUriSave: Boolean, isDownload: Boolean, isSuccess: Boolean) {
        val context = ZmBaseApplication.getAppContext() ?: return
        // isUriSave wins over isDownload; otherwise the album messages are used.
        val msg = if (isUriSave) {
            context.getString(if (isSuccess) R.string.zm_wb_saved_succ_771868 else R.string.zm_wb_saved_fail_771868)
        } else if (isDownload) {
            context.getString(if (isSuccess) R.string.zm_wb_saved_to_download_succ_771868 else R.string.zm_wb_saved_to_download_fail_771868)
        } else {
            context.getString(if (isSuccess) R.string.zm_mm_msg_saved_to_album else R.string.zm_mm_msg_saved_to_album_failed_102727)
        }
        withContext(Dispatchers.Main) {
            ToastUtils.show(msg)
        }
    }


    /**
     * The whole write runs on IO. If openOutputStream returns null, nothing is written or logged,
     * but pendingSaveInfo is still cleared on Main, the same thread saveFileByCustom clears it
     * from.
     */
    private suspend fun savePdfToUri(activity: FragmentActivity, uri: Uri, saveInfo: SaveInfo) {
        withContext(Dispatchers.IO) {
            val resolver = activity.contentResolver
            resolver.openOutputStream(uri)?.use { os ->
                os.write(saveInfo.data)
                os.flush()
                Logger.info(TAG, "savePdfToUri success fileName=${saveInfo.fileName} uri=$uri")
            }
            withContext(Dispatchers.Main) {
                pendingSaveInfo = null
            }
        }
    }

    /**
     * A null activity or saveInfo returns at once. Any Exception is caught, and because isUriSave
     * is true, the general saved or failed message is shown whatever isDownload is.
     */
    @JvmStatic
    fun processCreateDocUri(activity: FragmentActivity?, saveInfo: SaveInfo?, uri: Uri) {
        activity ?: return
        saveInfo ?: return
        activity.lifecycleScope.launch {
            try {
                savePdfToUri(activity, uri, saveInfo)
                showResultToast(true, true, true)
            } catch (e: Exception) {
                Logger.error(TAG, e, "processCreateDocUri fail fileName=${saveInfo.fileName} uri=$uri")
                showResultToast(true, true, false)
            }
        }
    }
}

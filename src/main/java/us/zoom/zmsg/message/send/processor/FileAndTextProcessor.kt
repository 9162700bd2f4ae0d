/*
 * Reads the pending request from the emitter, processes its files, videos and images on the
 * activity's lifecycle coroutine scope, then continues the chain on the main thread. proceed makes
 * sure this work starts on the main looper, posting to it when called from another thread, and
 * returns a pending result at once. When processing ends within the time limit, prepareAndProceed
 * copies the request with the processed lists and runs the session's send strategy.
 * proceedWithRequest then writes the request and session back through the emitter and forwards a
 * copy without media. The emitter is the shared state: it is read at the start and written at the
 * end.
 */
package us.zoom.zmsg.message.send.processor

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import us.zoom.proguard.ExtendedSendSession
import us.zoom.proguard.FileProcessingUtils
import us.zoom.proguard.Interceptor
import us.zoom.proguard.Logger
import us.zoom.proguard.MediaFile
import us.zoom.proguard.ProcessResult
import us.zoom.proguard.Request
import us.zoom.proguard.RequestEmitter
import us.zoom.proguard.SendSession
import us.zoom.proguard.SendStrategy

open class FileAndTextProcessor(
    val emitter: RequestEmitter
) : Interceptor {

    companion object {
        private const val TAG = "FileAndTextProcessor"
        /**
         * Equals 104,857,600 bytes.
         */
        private const val MAX_FILE_SIZE = 100 * 1024 * 1024

        /**
         * Runs from a message posted to the main looper, so every step below happens on the main
         * thread. It is in the companion, so the processor instance is passed in explicitly.
         */
        private fun prepareAndProceed(
            request: Request,
            files: List<MediaFile>,
            images: List<MediaFile>,
            videos: List<MediaFile>,
            session: SendSession,
            processor: FileAndTextProcessor,
            chain: Interceptor.Chain
        ) {
            // Copy the request with the processed file lists.
            val newRequest = request.copy(
                files = files,
                images = images,
                videos = videos
            )

            // Only an ExtendedSendSession can supply its own strategy. Any other session, or a
            // null strategy, falls back to DEFAULT.
            val strategy = (session as? ExtendedSendSession)?.strategy ?: SendStrategy.DEFAULT
            // The strategy acts on the session before the processed request is emitted and
            // forwarded.
            strategy.send(session)

            // Proceed with the new request down the chain.
            processor.proceedWithRequest(chain, newRequest)
        }
    }

    override fun proceed(chain: Interceptor.Chain): ProcessResult {
        val request = emitter.getRequest()
        val mainHandler = Handler(Looper.getMainLooper())

        // On the main thread the handling runs synchronously, and its own result is returned:
        // pending, or lifecycle ended.
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            handleFilesAndImages(chain, request.isSupportVideoClip())
        } else {
            // Off the main thread, the handling is posted to the main thread.
            val chainRunnableMsg = Message.obtain(mainHandler) {
                handleFilesAndImages(chain, request.isSupportVideoClip())
            }
            // The outcome of the posted handling is not seen by this caller, which only gets the
            // pending result below.
            mainHandler.sendMessage(chainRunnableMsg)

            ProcessResult(
                requestId = request.requestId,
                requestTag = request.requestTag,
                status = ProcessResult.STATUS_PENDING
            )
        }
    }

    // Stores the processed request and forwards a copy with emptied file lists to the next chain.
    override fun proceedWithRequest(chain: Interceptor.Chain, newRequest: Request): ProcessResult {
        // The request is emitted before the session, and only the value from emitting the session
        // is kept as the chain result.
        emitter.emit(newRequest)
        val result = emitter.emit(chain.session())

        // Later links get the same request with every file, image, video and attachment list
        // emptied. The full lists exist only in the request emitted above.
        val forwardRequest = newRequest.copy(
            files = mutableListOf(),
            images = mutableListOf(),
            videos = mutableListOf(),
            attachments = mutableListOf()
        )

        // Assigned before chain.proceed, so the result is already set when the next link runs.
        chain.result = result

        return chain.proceed(forwardRequest)
    }

    private fun handleFilesAndImages(
        chain: Interceptor.Chain,
        isSupportVideoClip: Boolean
    ): ProcessResult {
        // Reads the request again from the emitter, so what is processed is whatever the emitter
        // holds when this runs.
        val request = emitter.getRequest()
        val files = request.files
        val images = request.images
        val videos = request.videos
        val context = request.activity
        val sessionDataPath = request.sessionDataPath
        val maxImageFileSize = request.maxImageFileSize

        val mainThreadHandler = Handler(Looper.getMainLooper())
        val session = chain.session()
        // begin() runs before the lifecycle check, so the session has begun even on the failure
        // path.
        chain.session().begin()

        // A finishing or destroyed activity cannot host the coroutine. The chain fails with
        // STATUS_LIFECYCLE_ENDED, which is also returned as the status, after begin() has already
        // run.
        if (context.isFinishing || context.isDestroyed) {
            chain.fail(
                ProcessResult.STATUS_LIFECYCLE_ENDED,
                RuntimeException("FileAndTextProcessor handles with files and images failed(context's lifecycle has been ended up).")
            )

            return ProcessResult(
                requestId = request.requestId,
                requestTag = request.requestTag,
                status = ProcessResult.STATUS_LIFECYCLE_ENDED
            )
        }

        // lifecycleScope is cancelled when the activity is destroyed. That cancels this work along
        // with it.
        context.lifecycleScope.launch {
            // All processing must finish within 8000 ms. On timeout nothing is posted and the
            // chain fails.
            val result = withTimeoutOrNull(8000L) {
                val processedFiles: List<MediaFile> =
                    FileProcessingUtils.processFiles(context, sessionDataPath, files)
                FileProcessingUtils.validateFiles(processedFiles)
                val requestId = request.requestId
                // Video options are built only for TYPE_VIDEO requests. For example, a 1920×1080
                // video gets options built from its own path, width 1920 and height 1080, plus the
                // clip flag. Other request types process the videos as plain files.
                val processedVideos: List<MediaFile> = if (request.requestType == Request.TYPE_VIDEO) {
                    val originalVideos = FileProcessingUtils
                        .processFiles(context, sessionDataPath, videos)

                    // Attach the video options to each video.
                    originalVideos.map { video ->
                        video.setOptions(
                            FileProcessingUtils.buildVideoOptions(
                                requestId = requestId,
                                path = video.path,
                                width = video.width,
                                height = video.height,
                                supportVideoClip = isSupportVideoClip
                            )
                        )
                        // The same video object, changed by setOptions, is kept in the list.
                        video
                    }.toMutableList()
                } else {
                    FileProcessingUtils.processFiles(
                        activity = context,
                        sessionDataPath = sessionDataPath,
                        mediaFiles = videos
                    )
                }
                // Images use their own processing, which is given the request's maxImageFileSize.
                val processedImages: List<MediaFile> =
                    FileProcessingUtils
                        .processImages(context, sessionDataPath, images, maxImageFileSize)
                FileProcessingUtils.validateFiles(processedImages)
                // Asynchronous messages are not held back by the looper's synchronization
                // barriers.
                val proReqRunnableMsg = Message.obtain(mainThreadHandler) {
                    prepareAndProceed(
                        request = request,
                        files = processedFiles,
                        images = processedImages,
                        videos = processedVideos,
                        session = session,
                        processor = this@FileAndTextProcessor,
                        chain = chain
                    )
                }.apply { isAsynchronous = true }

                mainThreadHandler.sendMessage(proReqRunnableMsg)
            }

            // Reached only when the 8000 ms limit expired before the message was posted.
            if (result == null) {
                Logger.w(TAG, "[handleFilesAndImages]timeout, and canceled.")
                chain.fail(ProcessResult.STATUS_FAILED, RuntimeException("FileAndTextProcessor handles with files and images failed(timeout after 8000 ms)."))
            }
        }

        // Return the pending state after the processing is launched.
        return ProcessResult(
            requestId = request.requestId,
            requestTag = request.requestTag,
            status = ProcessResult.STATUS_PENDING
        )
    }

}

package us.zoom.zmsg.message.send.processor

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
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

@StabilityInferred(parameters = 0)
class DraftItemProcessor(
    private val emitter: RequestEmitter
) : Interceptor {

    companion object {
        private const val TAG = "DraftItemProcessor"
    }

    /**
     * Handles the files, images and videos of the current request on the main thread.
     *
     * When called from another thread, the work is posted to the main thread and a result with status 2 is returned.
     *
     * @param chain The chain of the intercepted request.
     *
     * @return The result of the handling, or the pending result when the work was posted.
     */
    override fun intercept(chain: Interceptor.Chain): ProcessResult {
        val request = emitter.currentRequest()
        val handler = Handler(Looper.getMainLooper())
        // Handling runs only on the main looper; other threads post it and return at once.
        return if (Looper.getMainLooper() == Looper.myLooper()) {
            handleFilesAndImages(chain, request.isSupportVideoClip)
        } else {
            // The posted handling's own result is dropped; the caller only sees the status 2
            // result below.
            handler.sendMessage(Message.obtain(handler) {
                handleFilesAndImages(chain, request.isSupportVideoClip)
            })
            val mid = request.messageId
            val cid = request.chatId
            ProcessResult(mid, status = ProcessResult.STATUS_PENDING, chatId = cid)
        }
    }

    /**
     * Prepares the videos of the request in the activity's lifecycle scope and then proceeds with them on the main thread.
     *
     * The preparation is canceled after 8 seconds.
     *
     * @param chain The chain of the intercepted request.
     * @param context Activity whose lifecycle scope runs the preparation.
     * @param isSupportVideoClip Whether video clips are supported.
     * @param sessionDataPath Path of the session data used to prepare the videos.
     * @param videos Videos to be prepared.
     *
     * @return A result with STATUS_PENDING, or STATUS_LIFECYCLE_ENDED when the activity is finishing
     * or destroyed.
     */
    private fun handleVideoRequest(
        chain: Interceptor.Chain,
        context: FragmentActivity,
        isSupportVideoClip: Boolean,
        sessionDataPath: String,
        videos: List<MediaFile>
    ): ProcessResult {
        // Captured before launching, so applyVideos copies this request even if the emitter's
        // current request changes meanwhile.
        val request = emitter.currentRequest()
        val session = chain.session()
        val mainThreadHandler = Handler(Looper.getMainLooper())

        // The session is begun before the lifecycle check, so it is also begun when
        // STATUS_LIFECYCLE_ENDED is returned.
        chain.session().begin()
        if (context.isFinishing || context.isDestroyed) {
            chain.onError(ProcessResult.STATUS_LIFECYCLE_ENDED, RuntimeException("DraftItemProcessor handles with files and images failed(context's lifecycle has been ended up)."))
            val mid = request.messageId
            val cid = request.chatId
            return ProcessResult(mid, status = ProcessResult.STATUS_LIFECYCLE_ENDED, chatId = cid)
        }
        context.lifecycleScope.launch {
            // The block ends with sendMessage's Boolean, so null only means the 8000 ms timeout
            // hit; then applyVideos never runs and the chain fails.
            val result = withTimeoutOrNull(8000L) {
                val messageId = request.messageId
                var processedVideos = FileProcessingUtils.prepareVideos(
                    context,
                    sessionDataPath,
                    videos
                )
                // Only request type 6 gets per-video orientations; other types keep the videos
                // exactly as prepareVideos returned them.
                if (request.requestType == Request.TYPE_VIDEO) {
                    processedVideos = processedVideos.map { video ->
                        val orientation = FileProcessingUtils.getOrientation(
                            messageId,
                            video.path,
                            video.width,
                            video.height,
                            isSupportVideoClip
                        )
                        // The orientation is set on the same MediaFile instance, which the map
                        // then returns.
                        video.setOrientation(orientation)
                        video
                    }.toMutableList()
                }

                val message = Message.obtain(mainThreadHandler) {
                    applyVideos(
                        request,
                        processedVideos,
                        session,
                        this@DraftItemProcessor,
                        chain
                    )
                }

                // Asynchronous messages are not held back by the main looper's sync barriers.
                message.isAsynchronous = true
                mainThreadHandler.sendMessage(message)
            }

            if (result == null) {
                Logger.warn(
                    TAG,
                    "[handleFilesAndImages]timeout, and canceled.",
                )
                chain.onError(ProcessResult.STATUS_FAILED, RuntimeException("DraftItemProcessor prepares videos failed(timeout after 8000 ms)."))
            }
        }
        val mid = request.messageId
        val cid = request.chatId
        return ProcessResult(mid, status = ProcessResult.STATUS_PENDING, chatId = cid)
    }

    /**
     * Stores the new request, reports the emitted result to the chain and proceeds with a copy of the request
     * whose attachment lists are emptied.
     *
     * @param chain The chain of the intercepted request.
     * @param newRequest The request to proceed with.
     *
     * @return The result of the next step in the chain.
     */
    override fun proceedWithRequest(chain: Interceptor.Chain, newRequest: Request): ProcessResult {
        // The emitter is updated first so createResult builds the result from the new request.
        emitter.updateRequest(newRequest)
        val result = emitter.createResult(chain.session())
        // Only the chain's copy loses the files, images, videos and attachments; the emitter keeps
        // newRequest with them.
        val request = newRequest.copy(
            files = ArrayList(),
            images = ArrayList(),
            videos = ArrayList(),
            attachments = ArrayList()
        )
        // The result is reported before proceeding, so the chain sees it before later steps run.
        chain.report(result)
        return chain.proceed(request)
    }

    /**
     * Checks that the request holds at most one file, image or video, and at most one of these kinds at all,
     * then handles the video or proceeds with a copy of the current request.
     *
     * @param chain The chain of the intercepted request.
     * @param isSupportVideoClip Whether video clips are supported.
     *
     * @return The result of the handling, or a result with status 2 when the check fails.
     */
    private fun handleFilesAndImages(
        chain: Interceptor.Chain,
        isSupportVideoClip: Boolean
    ): ProcessResult {
        val request = emitter.currentRequest()
        val files = request.files
        val images = request.images
        val videos = request.videos
        val context = request.context
        val sessionDataPath = request.sessionDataPath

        // Each list may hold at most one element; any larger list stops here with status 2.
        if (files.size > 1) {
            Logger.error(
                TAG,
                "[handleFilesAndImages] files' number exceeds 1.",
            )
            val mid = request.messageId
            val cid = request.chatId
            return ProcessResult(mid, status = ProcessResult.STATUS_PENDING, chatId = cid)
        }
        if (images.size > 1) {
            Logger.error(
                TAG,
                "[handleFilesAndImages] images' number exceeds 1.",
            )
            val mid = request.messageId
            val cid = request.chatId
            return ProcessResult(mid, status = ProcessResult.STATUS_PENDING, chatId = cid)
        }
        if (videos.size > 1) {
            Logger.error(
                TAG,
                "[handleFilesAndImages] videos' number exceeds 1.",
            )
            val mid = request.messageId
            val cid = request.chatId
            return ProcessResult(mid, status = ProcessResult.STATUS_PENDING, chatId = cid)
        }
        // With each list at size 0 or 1 at this point, this rejects any two non-empty kinds. For
        // example, one file plus one image is rejected, while one video alone passes. All three
        // empty passes too.
        if (files.size == 1 && (
                images.isNotEmpty() || videos.isNotEmpty()
            ) ||
            images.size == 1 && (
                files.isNotEmpty() || videos.isNotEmpty()
            ) ||
            videos.size == 1 && (
                images.isNotEmpty() || files.isNotEmpty()
            )
        ) {
            Logger.error(
                TAG,
                "[handleFilesAndImages] Among files, images, and videos, only one set can contain only one element.",
            )
            val mid = request.messageId
            val cid = request.chatId
            return ProcessResult(mid, status = ProcessResult.STATUS_PENDING, chatId = cid)
        }

        // Only a video goes through asynchronous preparation. A single file or image, or nothing,
        // proceeds at once on this thread.
        if (videos.isNotEmpty()) {
            return handleVideoRequest(
                chain,
                context,
                isSupportVideoClip,
                sessionDataPath,
                videos
            )
        } else {
            return proceedWithRequest(
                chain,
                emitter.currentRequest().copy()
            )
        }
    }

    /**
     * Sets the prepared videos on a copy of the request, with files and images emptied, lets the send strategy
     * prepare the session and proceeds with the copy.
     *
     * @param request The request to copy.
     * @param videos The prepared videos.
     * @param session Session data of the current request.
     * @param processor The processor that proceeds with the request.
     * @param chain The chain of the intercepted request.
     */
    private fun applyVideos(
        request: Request,
        videos: List<MediaFile>,
        session: SendSession,
        processor: DraftItemProcessor,
        chain: Interceptor.Chain
    ) {
        // Files and images are emptied, but attachments stay as they were in the captured request.
        val newRequest = request.copy(
            files = ArrayList(),
            images = ArrayList(),
            videos = videos
        )
        // Sessions that are not ExtendedSendSession use SendStrategy.DEFAULT.
        val strategy = (session as? ExtendedSendSession)?.sendStrategy ?: SendStrategy.DEFAULT
        // The strategy prepares the session before the request proceeds.
        strategy.prepare(session)
        processor.proceedWithRequest(chain, newRequest)
    }
}

/*
 * Robolectric tests that run SendPipeline chains built from DraftItemProcessor and
 * FileAndTextProcessor factories and check three outputs: the returned ProcessResult, what
 * MessageSendHost recorded as sent, and the listener calls collected by Recorder. setUp points
 * FileProcessingUtils.dispatcher at the main dispatcher, so a pipeline that returns pending
 * finishes its file work only when a test idles the main looper; tearDown puts Dispatchers.IO
 * back. MessageSendHost holds shared state and is cleared before and after each test, so sent()
 * counts only that test's messages. Requests come from request() and media(), whose files live in
 * a per-test temporary folder.
 */
package us.zoom.zmsg.message.send.processor

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.ExtendedSendSession
import us.zoom.proguard.FileProcessingUtils
import us.zoom.proguard.Interceptor
import us.zoom.proguard.MediaFile
import us.zoom.proguard.MessageSendHost
import us.zoom.proguard.ProcessResult
import us.zoom.proguard.Request
import us.zoom.proguard.RequestEmitter
import us.zoom.proguard.SendSession
import us.zoom.proguard.SendStrategy
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.zmsg.message.send.SendPipeline
import java.io.File
import java.time.Duration

/**
 * The Robolectric runner supplies the activity and the main looper that the tests idle by hand.
 */
@RunWith(RobolectricTestRunner::class)
class SendProcessorsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var activity: ZMActivity
    /**
     * Target directory passed in every Request; only the last test creates it on disk, and
     * processed copies are expected at File(sessionDir, name).
     */
    private lateinit var sessionDir: File
    /**
     * JUnit makes a new instance for each test, so the Recorder's lists start empty every time.
     */
    private val recorder = Recorder()

    @Before
    fun setUp() {
        // The file work runs on the main looper, so idling it runs the whole pipeline.
        FileProcessingUtils.dispatcher = Dispatchers.Main
        MessageSendHost.clear()
        activity = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        sessionDir = File(tmp.root, "session")
    }

    @After
    fun tearDown() {
        FileProcessingUtils.dispatcher = Dispatchers.IO
        MessageSendHost.clear()
    }

    @Test
    fun draftItemProcessorSendsOneAttachmentAtOnceAndStopsOtherwise() {
        val image = media("photo.png")
        // Each step is a factory from RequestEmitter to Interceptor; the constructor reference
        // hands the emitter straight to DraftItemProcessor.
        val draft = SendPipeline(listOf(::DraftItemProcessor), recorder)

        // Sync path: the image is sent, reported, and the chain goes on without it.
        val done = draft.start(request(images = listOf(image)))
        // A done result carries the message id, chat id, request id and tag, and start returns it
        // synchronously here.
        assertEquals(ProcessResult(MSG, ProcessResult.STATUS_DONE, CHAT, REQ, TAG), done)
        assertEquals(listOf(image), MessageSendHost.sent().single().images)
        assertEquals(listOf(done), recorder.results)
        // onFinished gets the request with its attachments removed, so any later step would see no
        // media.
        assertFalse(recorder.finished.single().hasMedia())

        // Status 2: more than one of a kind, or two kinds; nothing is sent.
        for (bad in listOf(request(files = listOf(media("a.txt"), media("b.txt"))), request(files = listOf(media("c.txt")), images = listOf(image)))) {
            // A rejection here returns only the message and chat ids, with no request id or tag.
            assertEquals(ProcessResult(MSG, ProcessResult.STATUS_PENDING, CHAT), draft.start(bad))
        }
        // Still the one image send from above, so neither rejected request reached the host.
        assertEquals(1, MessageSendHost.sent().size)
        // onFinished is not called for a rejected request, so the chain stopped at this step.
        assertEquals(1, recorder.finished.size)

        // Status 14: a video for a finishing activity fails the chain after the session began.
        activity.finish()
        // A plain session whose isBegun flag shows how far the step got before failing.
        val session = SendSession()
        val ended = draft.start(request(videos = listOf(media("v.mp4"))), session)
        assertEquals(ProcessResult(MSG, ProcessResult.STATUS_LIFECYCLE_ENDED, CHAT), ended)
        // onError receives the lifecycle status as its code, exactly once.
        assertEquals(listOf(14), recorder.errors)
        assertTrue(session.isBegun)
        // Idling runs any file work still queued on the main looper; the count staying at one
        // shows nothing was sent late.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, MessageSendHost.sent().size)
    }

    @Test
    fun fileAndTextProcessorSendsVideoRequestFromTheMainThread() {
        // Collects the thread of each strategy send call to show where the send happens.
        val sendThreads = mutableListOf<Thread>()
        val session = ExtendedSendSession(object : SendStrategy {
            override fun send(session: SendSession) {
                sendThreads += Thread.currentThread()
            }
        })
        // 640 by 360 is wider than tall, which the test expects to give landscape; clips sets
        // isSupportVideoClip.
        val request = request(videos = listOf(media("clip.mp4", 640, 360)), type = Request.TYPE_VIDEO, clips = true)
        var pending: ProcessResult? = null
        // start runs on a worker thread and join waits for it, so only the pending result exists
        // before the main looper is idled.
        Thread { pending = SendPipeline(listOf(::FileAndTextProcessor), recorder).start(request, session) }
            .apply { start() }.join()

        // This pending result has the request id and tag but no message or chat id, unlike the
        // draft step's rejection.
        assertEquals(ProcessResult(status = ProcessResult.STATUS_PENDING, requestId = REQ, requestTag = TAG), pending)
        assertFalse(session.isBegun)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one send, on the main thread, even though start was called from another thread.
        assertEquals(listOf(Looper.getMainLooper().thread), sendThreads)
        val video = MessageSendHost.sent().single().videos.single()
        assertEquals(File(sessionDir, "clip.mp4").path, video.path)
        // Five bytes, the length of the text media() writes.
        assertEquals(5L, video.size)
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, video.orientation)
        // asClip follows isSupportVideoClip = true from the request.
        assertTrue(video.options!!.asClip)
        // The chain goes on without media and with the emitted result.
        assertFalse(recorder.finished.single().hasMedia())
        assertEquals(ProcessResult(MSG, ProcessResult.STATUS_DONE, CHAT, REQ, TAG), recorder.finalResults.single())
    }

    @Test
    fun fileWorkPastEightSecondsFailsTheSend() {
        // The file work gets its turn on the main looper only after nine seconds.
        val main = Handler(Looper.getMainLooper())
        // Every dispatched block is posted to the main looper nine seconds late, so no file work
        // can run before then.
        FileProcessingUtils.dispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                main.postDelayed(block, 9_000)
            }
        }
        val videos = listOf(media("v.mp4"))
        // Both steps return pending at once because their file work is only queued.
        assertEquals(ProcessResult.STATUS_PENDING, SendPipeline(listOf(::DraftItemProcessor), recorder).start(request(videos = videos)).status)
        assertEquals(ProcessResult.STATUS_PENDING, SendPipeline(listOf(::FileAndTextProcessor), recorder).start(request(videos = videos)).status)

        // Ten seconds of looper time lets the nine-second blocks run, past the eight-second limit
        // named by the test; each pipeline reports one failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(listOf(ProcessResult.STATUS_FAILED, ProcessResult.STATUS_FAILED), recorder.errors)
        // Although the delayed blocks did run, no message reached the host.
        assertTrue(MessageSendHost.sent().isEmpty())
    }

    @Test
    fun eachNameReachesEachStepAndTheMediaGoesOutOnce() {
        // The first draft step is entered by `proceed`, the other steps by the pipeline's `intercept`.
        val byProceed: (RequestEmitter) -> Interceptor = { emitter ->
            val draft = DraftItemProcessor(emitter)
            object : Interceptor {
                // Forwards the pipeline's intercept call to the wrapped DraftItemProcessor's
                // proceed.
                override fun intercept(chain: Interceptor.Chain) = draft.proceed(chain)
            }
        }
        val strategyCalls = mutableListOf<String>()
        val session = ExtendedSendSession(object : SendStrategy {
            override fun prepare(session: SendSession) {
                strategyCalls += "prepared"
            }
        })
        // Three steps: a draft step entered through proceed, FileAndTextProcessorA, then a draft
        // step entered through intercept.
        val pipeline = SendPipeline(listOf(byProceed, ::FileAndTextProcessorA, ::DraftItemProcessor), recorder)
        // 360 by 640 is taller than wide, so portrait is expected.
        val request = request(videos = listOf(media("tall.mp4", 360, 640)), type = Request.TYPE_VIDEO)

        assertEquals(ProcessResult.STATUS_PENDING, pipeline.start(request, session).status)
        shadowOf(Looper.getMainLooper()).idle()

        // Draft step's prepare and file step's send reach the one strategy method.
        assertEquals(listOf("prepared", "prepared"), strategyCalls)
        // Although two draft steps ran, the video was sent once.
        val video = MessageSendHost.sent().single().videos.single()
        assertEquals(Configuration.ORIENTATION_PORTRAIT, video.orientation)
        assertEquals(File(sessionDir, "tall.mp4").path, video.path)
        assertFalse(recorder.finished.single().hasMedia())
        // The file step's emitted result reaches the end through the last step's chain.
        assertEquals(ProcessResult(MSG, ProcessResult.STATUS_DONE, CHAT, REQ, TAG), recorder.finalResults.single())

        // A step with neither name fails instead of calling itself forever.
        val neither = SendPipeline(listOf({ _: RequestEmitter -> object : Interceptor {} }))
        // The pipeline is built from the step list alone, and start itself is expected to throw.
        assertThrows(IllegalStateException::class.java) { neither.start(request) }
    }

    @Test
    fun filesAreCopiedBesideOthersAndUnreadableOnesAreReported() = runBlocking {
        // Unconfined runs the file work in the calling coroutine, so no looper idling is needed.
        FileProcessingUtils.dispatcher = Dispatchers.Unconfined
        sessionDir.mkdirs()
        // A file already at the target name forces the copy under a new name and must keep its own
        // content.
        File(sessionDir, "notes.txt").writeText("taken")
        // Points at a file that is never written, so it cannot be read.
        val missing = MediaFile(File(tmp.root, "gone.txt").path)

        // Results come back in input order: index 0 for notes.txt, index 1 for the missing file.
        val out = FileProcessingUtils.processFiles(activity, sessionDir.path, listOf(media("notes.txt"), missing))

        // notes.txt is taken, so the copy becomes notes(1).txt.
        assertEquals(File(sessionDir, "notes(1).txt").path, out[0].path)
        assertEquals("taken", File(sessionDir, "notes.txt").readText())
        assertEquals("text/plain", out[0].mimeType)
        assertTrue(FileProcessingUtils.validateFiles(out.take(1)))
        // The unreadable file is returned unchanged, with no mime type, and it makes validateFiles
        // fail for the whole list.
        assertEquals(missing, out[1])
        assertNull(out[1].mimeType)
        assertFalse(FileProcessingUtils.validateFiles(out))
    }

    /**
     * Writes the five-byte text only when the file is absent, so a repeated name keeps its first
     * content; width and height default to zero.
     */
    private fun media(name: String, width: Int = 0, height: Int = 0): MediaFile {
        val file = File(tmp.root, name)
        if (!file.exists()) {
            file.writeText("12345")
        }
        return MediaFile(file.path, null, 0, width, height)
    }

    /**
     * Every request is bound to the test activity, MSG, CHAT and sessionDir, with REQ and TAG as
     * its id and tag.
     */
    private fun request(
        files: List<MediaFile> = emptyList(),
        images: List<MediaFile> = emptyList(),
        videos: List<MediaFile> = emptyList(),
        type: Int = 0,
        clips: Boolean = false,
    ) = Request(
        activity, MSG, CHAT, sessionDir.path, files, images, videos,
        requestType = type, requestId = REQ, requestTag = TAG, isSupportVideoClip = clips,
    )

    /**
     * Listener that keeps each callback's argument in arrival order for the assertions.
     */
    private class Recorder : SendPipeline.Listener {
        val results = mutableListOf<ProcessResult>()
        val errors = mutableListOf<Int>()
        val finished = mutableListOf<Request>()
        // Nullable because onFinished may be given no result.
        val finalResults = mutableListOf<ProcessResult?>()

        override fun onResult(result: ProcessResult) {
            results += result
        }

        override fun onError(code: Int, error: Throwable) {
            errors += code
        }

        override fun onFinished(request: Request, result: ProcessResult?) {
            finished += request
            finalResults += result
        }
    }

    private companion object {
        const val MSG = "msg-1"
        const val CHAT = "chat-1"
        const val REQ = "req-1"
        const val TAG = "tag-1"
    }
}

/*
 * Keeps one instance per ZappAppInst, created on first request and then kept for the process. Each
 * kind of request is a MutableSharedFlow with no replay and room for 16 buffered values. Producers
 * emit and pages collect. A value emitted while nobody collects is dropped, because without replay
 * a shared flow buffers only for current subscribers.
 */
package us.zoom.zapp.viewmodel

import java.util.EnumMap
import kotlinx.coroutines.flow.MutableSharedFlow
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.proguard.ZappVerifyUrlResult
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult
import us.zoom.zapp.protos.ZappProtos.ZappContext

/**
 * What the native core and the running web apps of one environment ask of the pages: each flow
 * carries one kind of request, and the page shown collects it.
 */
class ZappCallBackViewModel private constructor() {
    private val requestVideoPermission = events<Boolean>()
    val openAppRequestFlow = events<ZappOpenAppResult>()
    val appInfoFlow = events<Pair<String, String>>()
    val verifyUrlResultFlow = events<ZappVerifyUrlResult>()
    val openAppIdFlow = events<String>()
    val authorizeResultFlow = events<ZappAuthorizeResult>()
    val detailPageFlow = events<ZappContext>()
    val appPageFlow = events<ZappContext>()
    private val closeAppFlow = events<String>()
    private val iconFlow = events<Pair<String, String>>()
    private val invitationFlow = events<String>()
    private val displayedFlow = events<Boolean>()

    /** true asks to turn the camera on, false to turn it off. */
    fun requestVideoPermissionFlow() = requestVideoPermission
    fun openRequestFlow() = openAppRequestFlow
    fun authorizeResultFlow() = authorizeResultFlow
    fun detailPageContextFlow() = detailPageFlow
    fun getCloseAppFlow() = closeAppFlow

    /** (app id, path of its downloaded icon). */
    fun iconFlow() = iconFlow

    /** Ids of apps whose invitation page should show. */
    fun invitationFlow() = invitationFlow
    fun displayedFlow() = displayedFlow

    fun closeZapp(inst: ZappAppInst, appId: String) {
        // tryEmit never suspends. If a collector falls 16 values behind, the buffer is full, so
        // tryEmit returns false and the id is dropped; that result is not checked here.
        closeAppFlow.tryEmit(appId)
    }

    companion object {
        private val instances = EnumMap<ZappAppInst, ZappCallBackViewModel>(ZappAppInst::class.java)

        @JvmStatic
        fun getInstance(inst: ZappAppInst): ZappCallBackViewModel = synchronized(instances) {
            instances.getOrPut(inst) { ZappCallBackViewModel() }
        }

        private fun <T> events() = MutableSharedFlow<T>(extraBufferCapacity = 16)
    }
}

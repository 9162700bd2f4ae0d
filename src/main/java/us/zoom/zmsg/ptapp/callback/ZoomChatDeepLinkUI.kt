/*
 * Singleton module that owns a native handle and forwards three callbacks to the Kotlin listeners
 * registered with it. initialize creates the handle only once, and unInitialize clears every
 * listener before releasing the handle, so listeners must register again after a later initialize.
 * Each dispatch method logs begin and end markers and then calls the matching method on each
 * listener. The loop runs over a copy of the list, so a listener may call observe or remove while
 * an event is being delivered.
 */
package us.zoom.zmsg.ptapp.callback

import androidx.compose.runtime.internal.StabilityInferred

import us.zoom.proguard.Logger
import us.zoom.proguard.ZmBaseModule
import us.zoom.zmsg.ptapp.IChatDeepLinkUIHandler

@StabilityInferred(parameters = 0)
object ZoomChatDeepLinkUI : ZmBaseModule() {

    const val TAG = "ZoomChatDeepLinkUI"

    private val mlisteners: MutableList<IChatDeepLinkUIHandler> = mutableListOf<IChatDeepLinkUIHandler>()

    // Snapshot copy of the registered listeners
    private val listeners: List<IChatDeepLinkUIHandler> get() = mlisteners.toList()

    private var mNativeHandle: Long = 0L

    override fun getTag() = TAG

    override fun initialize() {
        if (!isInitialized()) {
            mNativeHandle = nativeInit()
            super.initialize()
        }
    }

    override fun unInitialize() {
        if (isInitialized()) {
            // When no handle exists, teardown is skipped entirely: listeners stay registered and
            // the module still reports itself as initialized.
            if (mNativeHandle != 0L) {
                mlisteners.clear()
                nativeUninit(mNativeHandle)
                super.unInitialize()
            }
        }
    }

    fun observe(observer: IChatDeepLinkUIHandler) {
        // A listener that is already registered is not added again, so each listener receives a
        // given event only once.
        if (!mlisteners.contains(observer)) {
            mlisteners.add(observer)
        }
    }

    fun remove(observer: IChatDeepLinkUIHandler) {
        mlisteners.remove(observer)
    }

    fun getNativeHandle(): Long = mNativeHandle

    /**
     * Nothing is returned, and both strings are passed to every listener exactly as they were
     * received.
     */
    fun GetLocaleDisplayString(localeId: Int, inputString: String, outputString: String) {
        Logger.log(tag, "GetLocaleDisplayStringImpl begin")
        listeners.forEach {
            it.GetLocaleDisplayString(localeId, inputString, outputString)
        }
        Logger.log(tag, "GetLocaleDisplayStringImpl end")
    }

    fun OnEventReceived(eventName: String, payLoad: String) {
        Logger.log(TAG, "OnEventReceivedImpl begin")
        listeners.forEach {
            it.OnEventReceived(eventName, payLoad)
        }
        Logger.log(tag, "OnEventReceivedImpl end")
    }

    fun OnActionReceived(funcName: String, payLoad: String) {
        Logger.log(TAG, "OnActionReceivedImpl begin")
        listeners.forEach {
            it.OnActionReceived(funcName, payLoad)
        }
        Logger.log(TAG, "OnActionReceivedImpl end")
    }

    private external fun nativeInit(): Long

    private external fun nativeUninit(nativeHandle: Long)
}

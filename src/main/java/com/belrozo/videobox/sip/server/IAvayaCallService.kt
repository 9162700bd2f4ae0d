/*
 * Avaya-specific call service built on SipIntegrationCallService. Each method reads the inherited
 * native handle and, when it is 0 or a required string argument is null, returns 0, false or null
 * or does nothing. Otherwise it forwards to a JNI method. Registration info travels as a protobuf:
 * it is serialized to bytes on the way in and parsed on the way out. The push-call methods pass
 * call UUIDs to native code. Attaching and detaching the listener both use the native handler of
 * the shared IAvayaCallServiceListenerUI instance, and setListener initializes that instance on
 * demand.
 */
package com.belrozo.videobox.sip.server

import androidx.compose.runtime.internal.StabilityInferred

import com.belrozo.videobox.ptapp.PhoneProtos

import us.google.protobuf.InvalidProtocolBufferException
import us.zoom.proguard.StringUtils
import us.zoom.proguard.Logger

@StabilityInferred(parameters = 0)
class IAvayaCallService(
    nativeHandle: Long
) : SipIntegrationCallService(nativeHandle) {

    companion object {
        private const val TAG = "IAvayaCallService"
    }

    /**
     * At every call site the first argument, named callId, receives getNativeHandle(), not a call
     * identifier.
     */
    private external fun declinePushCallImpl(callId: Long, callUuid: String)
    private external fun getCallItemByIndexImpl(callId: Long, callIndex: Int): Long
    private external fun getCallItemByCallIDImpl(callId: Long, callUuid: String): Long
    private external fun setToggleAudioForUnHoldPromptAsReadedImpl(
        callId: Long,
        readed: Boolean
    ): Boolean
    private external fun isToggleAudioForUnHoldPromptReadedImpl(callId: Long): Boolean
    private external fun getLastRegistrationImpl(callId: Long): Long
    private external fun getMeetingStateImpl(callId: Long): Int
    private external fun stopCurrentMeetImpl(callId: Long): Boolean
    private external fun setupPushTokenImpl(callId: Long, token: String, type: String)
    private external fun acceptPushCallImpl(callId: Long, callUuid: String, bla1: String, bla2: String)
    private external fun notifyReceivedPushCallImpl(callId: Long, callUuid: String)
    private external fun getUrlActionAPIImpl(callId: Long): Long

    private external fun setListenerImpl(callId: Long, nativeExecuteListeners: Long)
    private external fun removeListenerImpl(callId: Long, nativeExecuteListeners: Long)
    private external fun registerImpl(callId: Long)
    private external fun setPreviousCalloutPhonenumberImpl(callId: Long, number: String): Boolean
    private external fun getPreviousCalloutPhonenumberImpl(callId: Long): String?
    private external fun setRegisterInfoImpl(callId: Long, bytes: ByteArray): Boolean
    private external fun getRegisterInfoImpl(callId: Long): ByteArray?
    private external fun notifyMeetingToTurnOnOffAudioImpl(callId: Long, on: Boolean): Boolean

    /**
     * Returns a native pointer to the call item, with 0 meaning there is no service or no item at
     * that index.
     */
    override fun getCallItemByIndex(index: Int): Long {
        if (getNativeHandle() == 0L) {
            return 0
        }

        return getCallItemByIndexImpl(getNativeHandle(), index)
    }

    /**
     * A null UUID returns 0, the same value as an unknown call.
     */
    override fun getCallItemByCallId(callUuid: String?): Long {
        if (getNativeHandle() == 0L || callUuid == null) {
            return 0
        }

        return getCallItemByCallIDImpl(getNativeHandle(), callUuid)
    }

    /**
     * A null argument is treated as false, so the prompt is marked unread.
     */
    override fun setToggleAudioForUnHoldPromptAsReaded(readed: Boolean?) {
        if (getNativeHandle() == 0L) {
            return
        }

        setToggleAudioForUnHoldPromptAsReadedImpl(getNativeHandle(), readed == true)
    }

    /**
     * Both arguments must be non-null; otherwise the token is dropped without any signal to the
     * caller.
     */
    fun setupPushToken(token: String?, type: String?) {
        if (getNativeHandle() == 0L || token == null || type == null) {
            return
        }

        setupPushTokenImpl(getNativeHandle(), token, type)
    }

    /**
     * All three strings are required, and any null makes the accept a silent no-op.
     */
    fun acceptPushCall(callUuid: String?, bla1: String?, bla2: String?) {
        if (getNativeHandle() == 0L || callUuid == null || bla1 == null || bla2 == null) {
            return
        }

        acceptPushCallImpl(getNativeHandle(), callUuid, bla1, bla2)
    }

    override fun setPreviousCalloutPhonenumber(number: String?): Boolean {
        if (getNativeHandle() == 0L) {
            return false
        }

        // Unlike the push methods, a null number is not rejected here but passed through
        // StringUtils.safeString before the native call.
        return setPreviousCalloutPhonenumberImpl(getNativeHandle(), StringUtils.safeString(number))
    }

    fun declinePushCall(callUuid: String?) {
        if (getNativeHandle() == 0L || callUuid == null) {
            return
        }

        declinePushCallImpl(getNativeHandle(), callUuid)
    }

    fun notifyReceivedPushCall(callUuid: String?) {
        if (getNativeHandle() == 0L || callUuid == null) {
            return
        }

        notifyReceivedPushCallImpl(getNativeHandle(), callUuid)
    }

    /**
     * The whole proto is serialized with toByteArray, and the native result is returned as is.
     */
    override fun setRegisterInfo(info: com.belrozo.videobox.ptapp.PhoneProtos.SipPhoneIntegration): Boolean {
        if (getNativeHandle() == 0L) {
            return false
        }

        val protoData = info.toByteArray()
        return setRegisterInfoImpl(getNativeHandle(), protoData)
    }


    /**
     * null covers a zero handle, absent or empty bytes, and malformed data, which is logged. Only
     * InvalidProtocolBufferException is caught, so any other exception propagates.
     */
    override fun getRegisterInfo(): PhoneProtos.SipPhoneIntegration? {
        if (getNativeHandle() == 0L) {
            return null
        }

        val data = getRegisterInfoImpl(getNativeHandle())
        try {
            if (data != null && data.isNotEmpty()) {
                return PhoneProtos.SipPhoneIntegration.parseFrom(data);
            }
        } catch (e: InvalidProtocolBufferException) {
            Logger.error(TAG, e, "getRegsiterInfo")
        }
        return null
    }

    override fun getLastRegistration(): Long {
        if (getNativeHandle() == 0L) {
            return 0
        }

        return getLastRegistrationImpl(getNativeHandle())
    }

    override fun getMeetingState(): Int {
        if (getNativeHandle() == 0L) {
            return 0
        }

        return getMeetingStateImpl(getNativeHandle())
    }

    override fun notifyMeetingToTurnOnOffAudio(on: Boolean): Boolean {
        if (getNativeHandle() == 0L) {
            return false
        }

        return notifyMeetingToTurnOnOffAudioImpl(getNativeHandle(), on)
    }

    override fun getUrlActionAPI(): ISIPUrlActionAPI? {
        if (getNativeHandle() == 0L) {
            return null
        }

        // This is a second native handle, distinct from the service's own. A new wrapper is
        // created on each call and only when this handle is non-zero.
        val nativeHandle = getUrlActionAPIImpl(getNativeHandle())
        if (nativeHandle == 0L) {
            return null
        }

        return ISIPUrlActionAPI(nativeHandle)
    }

    override fun getPreviousCalloutPhonenumber(): String? {
        if (getNativeHandle() == 0L) {
            return null
        }

        return getPreviousCalloutPhonenumberImpl(getNativeHandle())
    }

    /**
     * The listener singleton must be initialized before its native handler is read. If init
     * returns 0, nothing is attached and the caller gets no indication.
     */
    override fun setListener() {
        if (getNativeHandle() == 0L) {
            return
        }

        val listener = IAvayaCallServiceListenerUI.getInstance()
        if (!listener.initialized()) {
            if (listener.init() == 0L) {
                return
            }
        }
        setListenerImpl(getNativeHandle(), listener.getNativeHandler())
    }

    override fun removeListener() {
        if (getNativeHandle() == 0L) {
            return
        }

        // The same listener that setListener attaches is detached. An uninitialized listener has
        // no native handler to remove, so this is a no-op.
        val listener = IAvayaCallServiceListenerUI.getInstance()
        if (!listener.initialized()) {
            return
        }

        removeListenerImpl(getNativeHandle(), listener.getNativeHandler())
    }

    /**
     * A zero handle reports false, so the prompt counts as unread.
     */
    override fun isToggleAudioForUnHoldPromptReaded(): Boolean {
        if (getNativeHandle() == 0L) {
            return false
        }

        return isToggleAudioForUnHoldPromptReadedImpl(getNativeHandle())
    }

    /**
     * false covers both a missing native service and a native failure to stop the meeting.
     */
    override fun stopCurrentMeet(): Boolean {
        if (getNativeHandle() == 0L) {
            return false
        }

        return stopCurrentMeetImpl(getNativeHandle())
    }

    /**
     * Fire-and-forget: there is no result, and a zero handle skips registration silently.
     */
    fun register() {
        if (getNativeHandle() == 0L) {
            return
        }

        registerImpl(getNativeHandle())
    }

}

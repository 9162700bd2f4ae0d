/*
 * Wraps a native voicemail service that is identified by a handle and forwards filter, line-filter
 * and shared-relationship queries to JNI methods. Every query and setter first checks the handle.
 * A handle of 0 returns 0, false or null without reaching native code. Shared relationships arrive
 * as serialized protobuf bytes and are parsed here into a list.
 */
package com.belrozo.videobox.sip.server

import androidx.compose.runtime.internal.StabilityInferred

import com.belrozo.videobox.ptapp.PhoneProtos

import us.zoom.proguard.Logger

@StabilityInferred(parameters = 0)
class CmmVoicemailService(private val nativeHandle: Long) {

    companion object {
        const val TAG = "CmmVoicemailService"
    }

    fun getNativeHandle(): Long {
        return nativeHandle
    }

    /**
     * Each native method takes the handle explicitly, and the wrappers below pass it only after
     * checking that it is non-zero.
     */
    private external fun getVoicemailSelectFilterTypeImpl(nativeHandle: Long): Int

    private external fun setVoicemailSelectFilterTypeImpl(nativeHandle: Long, filter: Int, flag: Boolean): Boolean

    private external fun isVoicemailFilterSelectedImpl(nativeHandle: Long, filter: Int): Boolean

    private external fun setEventSinkImpl(nativeHandle: Long, nativeExecuteRunnable: Long)

    private external fun removeEventSinkImpl(nativeHandle: Long, nativeExecuteRunnable: Long)

    private external fun getVoicemailSharedRelationshipsImpl(nativeHandle: Long): ByteArray?

    private external fun hasEnabledLineFiltersImpl(nativeHandle: Long): Boolean

    private external fun hasAllLinesFilterCheckedImpl(nativeHandle: Long): Boolean

    /**
     * A zero handle yields 0, which callers cannot tell apart from a native result of 0.
     */
    fun getVoicemailSelectFilterType(): Int {
        val nh = nativeHandle
        if (nh != 0L) {
            return getVoicemailSelectFilterTypeImpl(nh)
        }
        return 0
    }

    /**
     * false means either that there is no native object or that the native side refused the
     * change.
     */
    fun setVoicemailSelectFilterType(filter: Int, flag: Boolean): Boolean {
        val nh = nativeHandle
        return if (nh != 0L) {
            setVoicemailSelectFilterTypeImpl(nh, filter, flag)
        } else {
            false
        }
    }

    fun isVoicemailFilterSelected(filter: Int): Boolean {
        val nh = nativeHandle
        return if (nh != 0L) {
            isVoicemailFilterSelectedImpl(nh, filter)
        } else {
            false
        }
    }

    /**
     * null stands for a zero handle, null or empty bytes, or a parse failure. Any exception during
     * parsing is logged and swallowed, not only protobuf errors.
     */
    fun getVoicemailSharedRelationships(): List<PhoneProtos.CmmSIPVoiceMailSharedRelationshipProto>? {
        val nh = nativeHandle
        if (nh == 0L) {
            return null
        }

        val data = getVoicemailSharedRelationshipsImpl(nh)
        if (data != null && data.isNotEmpty()) {
            try {
                val calllist = PhoneProtos.CmmSIPVoiceMailSharedRelationshipProtoList.parseFrom(data)
                return calllist?.relationshipListList
            } catch (e: Exception) {
                Logger.error(TAG, e, "[getVoicemailSharedRelationships]")
            }
        }
        return null
    }

    fun hasEnabledLineFilters(): Boolean {
        val nh = nativeHandle
        return if (nh != 0L) {
            hasEnabledLineFiltersImpl(nh)
        } else {
            false
        }
    }

    /**
     * A zero handle reports false, the same as a native "not checked".
     */
    fun hasAllLinesFilterChecked(): Boolean {
        val nh = nativeHandle
        return if (nh != 0L) {
            hasAllLinesFilterCheckedImpl(nh)
        } else {
            false
        }
    }

}

/*
 * Keeps one shared holder per environment: getInstance creates it on the first request for that
 * environment and returns the same object afterwards.
 */
package us.zoom.zapp.viewmodel

import java.util.EnumMap
import us.zoom.proguard.AppLiveData
import us.zoom.proguard.UploadEvent
import us.zoom.zapp.data.ZappAppInst

/** What all web apps of one environment share: upload results and the data sent with verified URLs. */
class ZappCommonViewModel private constructor() {
    private val uploadEvent = AppLiveData<UploadEvent>()
    private val postDataMap = HashMap<String, String>()

    fun getUploadEvent(): AppLiveData<UploadEvent> = uploadEvent

    fun getPostDataMap(): Map<String, String> = postDataMap

    companion object {
        private val instances = EnumMap<ZappAppInst, ZappCommonViewModel>(ZappAppInst::class.java)

        @JvmStatic
        fun getInstance(inst: ZappAppInst): ZappCommonViewModel = synchronized(instances) {
            // The lock makes two threads asking for the same environment at once get one object,
            // since EnumMap itself is not synchronized.
            instances.getOrPut(inst) { ZappCommonViewModel() }
        }
    }
}

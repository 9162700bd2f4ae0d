/*
 * Two kept entry points for share-stop and share-setting-type notifications; both bodies are
 * empty, so calls return at once.
 */
package us.zoom.component.sdk.meetingsdk.sink.share

import androidx.annotation.Keep

@Keep
object ZmASShareMgrSink {

    private const val TAG = "ZmASShareMgrSink"

    fun OnStopSendShare(confInstType: Int, roomId: Int, sharePortID: String) {
    }

    fun OnShareSettingTypeChanged(confInstType: Int, roomId: Int, settingType: Int) {
    }
}

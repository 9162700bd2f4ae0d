/*
 * Receives the raise-hand index array change callback, logs the conference instance type and room
 * ID, then hands the same call to dispatchToObservers, which the ObserverDelegate supplies along
 * with observer storage under the "InterpretationSink" key.
 */
package us.zoom.component.sdk.meetingsdk.sink.universalui

import androidx.annotation.Keep
import us.zoom.proguard.InterpretationSink
import us.zoom.proguard.Logger
import us.zoom.proguard.ObservableSink
import us.zoom.proguard.ObserverDelegate

/**
 *
 * 描述：举手通用UI辅助观察者
 *
 *
 */
@Keep
object ZmRaiseHandUniversalUISink : ObservableSink<InterpretationSink> by ObserverDelegate("InterpretationSink"), InterpretationSink {

    private const val TAG = "ZmRaiseHandUniversalUISink"

    override fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int) {
        Logger.log(TAG, "OnRaiseHandIndexArrayChanged called, confInstType=$confInstType, roomID=$roomID")
        dispatchToObservers { this.OnRaiseHandIndexArrayChanged(confInstType, roomID) }
    }
}

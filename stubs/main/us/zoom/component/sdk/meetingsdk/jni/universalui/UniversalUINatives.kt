// Stand-ins for the JNI wrappers of the universal UI (live translation, raised hands) over the
// app's native meeting core, which is not available here.
package us.zoom.component.sdk.meetingsdk.jni.universalui

import us.zoom.proguard.LttUniversalUi
import us.zoom.proguard.RaiseHandUniversalUi

class ZmLTTUniversalUINative : LttUniversalUi

class ZmRaiseHandUniversalUINative : RaiseHandUniversalUi

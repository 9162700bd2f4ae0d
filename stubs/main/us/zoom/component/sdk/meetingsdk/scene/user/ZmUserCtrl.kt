// Stand-in for the meeting SDK's user control, which the app's native meeting core backs; that
// core is not available here.
package us.zoom.component.sdk.meetingsdk.scene.user

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.UserControlApi

internal class ZmUserCtrl(val context: Context, val scope: CoroutineScope) : UserControlApi

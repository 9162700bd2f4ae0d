// Stand-ins for the meeting SDK's audio, share and video controls, which the app's native meeting
// core backs; that core is not available here.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class AudioController(val context: Context, val scope: CoroutineScope) : AudioControlApi

class ShareController(val context: Context, val scope: CoroutineScope) : ShareControlApi

class VideoController(val context: Context, val scope: CoroutineScope) : VideoControlApi

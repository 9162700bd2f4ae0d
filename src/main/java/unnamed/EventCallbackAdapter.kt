/*
 * Bundles another set of callback interfaces behind one target object and an integer kind, in the
 * same pattern as CallbackAdapter. Each override casts target for its own use, and kind chooses
 * the branch in accept, invoke, onContextMenuClick and dispatchEvent. Besides forwarding UI
 * events, it groups cursor rows into a map, answers an enabled-state query with a one-element
 * reply list, and turns a JSON reply into a boolean for a handler. It also cancels a scheduled
 * future when a task completes. No state is kept beyond the two constructor fields.
 */
package unnamed

import android.database.Cursor
import android.util.Log
import android.view.View

import androidx.media3.common.util.Util
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.belrozo.videobox.JoinConfActivity
import com.belrozo.videobox.SettingActivity
import com.belrozo.videobox.conference.ui.view.ZmBaseMeetingBottomControlLayout
import com.belrozo.videobox.fragment.AddrBookItemDetailsFragment
import com.belrozo.videobox.fragment.MMSSOLoginFragment
import com.belrozo.videobox.fragment.tablet.PhoneTabFragment
import com.belrozo.videobox.login.view.LoginView
import com.belrozo.videobox.view.sip.PhonePBXTabFragment
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailFragment
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailListView
import com.belrozo.videobox.view.sip.SipCallPanel
import com.belrozo.videobox.view.sip.SipContextMenuPanel
import com.belrozo.videobox.view.sip.SipDialogPanel
import com.belrozo.videobox.view.sip.sms.SmsPanel
import com.belrozo.videobox.view.sip.sms.ZmPhoneChatInputFragmentBase

import i9.k_2

import j9.n_2

import java.util.concurrent.ScheduledFuture

import jg.p_2
import jg.v_2

import n9.u0_2

import org.json.JSONException
import org.json.JSONObject

import sd.e0_2

import u1.i0_2

import us.zoom.proguard.ClickCallback
import us.zoom.proguard.ContextMenuCallback
import us.zoom.proguard.JoinConfHost
import us.zoom.proguard.UiElement
import us.zoom.proguard.UiEventTask
import us.zoom.proguard.UpdateEvent
import us.zoom.proguard.UpdateNotifier
import us.zoom.uicommon.fragment.ZMFragment

/**
 * Only accept, invoke, onContextMenuClick and dispatchEvent read kind; the other overrides assume
 * a single fixed target type.
 */
class EventCallbackAdapter(
  @JvmField val target : Any,
  @JvmField val kind : Int
) : vg.b_2.c_2<Any?>,
    i0_2.e_2,
    androidx.media3.exoplayer.rtsp.b_2.a_2,
    q1.f_2<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    n_2.a_2<Any?, Any?>,
    cb.n_2.a_2<Any?>,
    s9.a_2.d_2,
    q9.g_2.a_2,
    OnCompleteListener<Any?>,
    UiEventTask.Callback,
    ClickCallback,
    UpdateNotifier.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    mh.b_2<Any?>,
    ContextMenuCallback,
    vg.b_2.d_2<Any?> {

  override fun onVoiceMailUpdate(event : UpdateEvent?) {
    PhonePBXVoiceMailFragment.onVoiceMailUpdated(target as PhonePBXVoiceMailFragment, event)
  }

  override fun accept(value : Any?) {
    when (kind) {
      // Kind 3 goes to e0_2.a_2. Every other kind needs value to be a String or null.
      3 -> (target as e0_2.a_2).c(value as q3.c_2?)
      else -> ZmPhoneChatInputFragmentBase.consumeUriValue(
        target as ZmPhoneChatInputFragmentBase,
        value as String?
      )
    }
  }

  /**
   * Groups rows by the long in column 0. The first row for an id creates a HashSet in the target
   * map, and each row adds an n_2.b_2 built from columns 1 and 2. For example, rows (7, "a", "b")
   * and (7, "c", "d") leave map[7] with two entries. Sets already in the map are extended, not
   * replaced.
   */
  override fun apply(input : Any?) : Any? {
    @Suppress("UNCHECKED_CAST")
    val map = target as MutableMap<Long, MutableSet<n_2.b_2>>
    val cursor = input as Cursor
    while (cursor.moveToNext()) {
      val id = cursor.getLong(0)
      var entries = map[id]
      if (entries == null) {
        entries = HashSet()
        map[id] = entries
      }
      entries.add(n_2.b_2(cursor.getString(1), cursor.getString(2)))
    }
    return null
  }

  /**
   * The message is ignored. Any Throwable from isEnabled becomes the reply through m8.b_2.b; on
   * success the reply is a list holding only the flag.
   */
  override fun b(message : Any?, reply : vg.a_2) {
    target as KeepScreenOnHostApi
    val output : List<Any?> = try {
      listOf(target.isEnabled())
    } catch (e : Throwable) {
      m8.b_2.b(e)
    }

    reply.c(output)
  }

  /**
   * On every path that does not throw, a(consumed) is called once on the handler's H, so the
   * caller is answered even when reply is null or parsing fails.
   */
  override fun c(reply : Any?) {
    val handler = target as ug.e_2.a_2
    // consumed stays false when reply is null or when "handled" is missing or not a boolean. Only
    // JSONException is caught, so reply must be a JSONObject.
    var consumed = false
    if (reply != null) {
      try {
        val json = reply as JSONObject
        consumed = json.getBoolean("handled")
      } catch (e : JSONException) {
        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
      }
    }

    ((handler as p_2).H as v_2.c_2.a_2).a(consumed)
  }

  /**
   * For each element that target.b.H() returns, calls target.c.a with that element and 1. An empty
   * result makes no calls, and the method returns null.
   */
  override fun execute() : Any? {
    val initializer = target as k_2
    for (context in initializer.b.H()) {
      initializer.c.a(context, 1)
    }

    return null
  }

  /**
   * Kinds 7, 8 and 9 forward the target to one u0_2.c_2 listener method each: audio attributes,
   * metadata and video size.
   */
  override fun invoke(listener : Any?) {
    when (kind) {
      7 -> {
        val attributes = target as p9.d_2
        (listener as u0_2.c_2).onAudioAttributesChanged(attributes)
      }
      8 -> {
        val metadata = target as ea.a_2
        (listener as u0_2.c_2).onMetadata(metadata)
      }
      9 -> {
        val size = target as db.p_2
        (listener as u0_2.c_2).onVideoSizeChanged(size)
      }
      else -> {
        listener as o9.b_2
      }
    }
  }

  override fun onClick() {
    SmsPanel.handleClick(target as SmsPanel)
  }

  /**
   * Cancels the target future without interrupting it if it is running, whatever the task's
   * outcome; cancelling a future that has already finished has no effect.
   */
  override fun onComplete(task : Task<Any?>) {
    (target as ScheduledFuture<*>).cancel(false)
  }

  override fun onContextMenuClick(
    view : View?,
    contextMenuId : Int
  ) {
    // Kind 21 goes to PhonePBXTabFragment, and every other kind goes to SipContextMenuPanel.
    when (kind) {
      21 -> PhonePBXTabFragment.handleContextMenuClick(target as PhonePBXTabFragment, view, contextMenuId)
      else -> SipContextMenuPanel.handleContextMenuClick(target as SipContextMenuPanel, view, contextMenuId)
    }
  }

  override fun onRefresh() {
    PhonePBXVoiceMailListView.onPullRefresh(target as PhonePBXVoiceMailListView)
  }

  /**
   * Kinds 14 to 20 and kind 24 each map to one static handler. Kinds 21 to 23, 25 and any other
   * unlisted kind fall through to SipDialogPanel.
   */
  override fun dispatchEvent(element : UiElement?) {
    when (kind) {
      14 -> JoinConfActivity.onEvent(target as JoinConfHost, element)
      15 -> SettingActivity.onEvent(target as ZMFragment, element)
      16 -> ZmBaseMeetingBottomControlLayout.onUiEvent(target as androidx.fragment.app.Fragment, element)
      17 -> AddrBookItemDetailsFragment.onEvent(target as AddrBookItemDetailsFragment, element)
      18 -> MMSSOLoginFragment.onEvent(target as MMSSOLoginFragment, element)
      19 -> PhoneTabFragment.onUiEvent(target as PhoneTabFragment, element)
      20 -> LoginView.onEvent(target as LoginView, element)
      24 -> SipCallPanel.onUiEvent(target as SipCallPanel, element)
      else -> SipDialogPanel.onEvent(target as SipDialogPanel, element)
    }
  }

  override fun a(timeUs : Long) : Long {
    val metadata = target as s9.p_2
    // Multiplying before dividing keeps precision. For example, timeUs 1,000,000 with e 8,000
    // gives 8,000, which goes to Util.constrainValue with bounds 0 and j - 1.
    return Util.constrainValue(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
  }
}

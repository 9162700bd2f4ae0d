/*
 * Routes many unrelated callback interfaces into one class. Each instance holds a target object
 * and an integer kind, and each override casts target to the type that callback expects and
 * forwards the call to it. Where one interface method serves several sources (accept, invoke,
 * dispatchEvent), kind picks the branch and therefore the casts that follow. A target and kind
 * that don't match end in a ClassCastException only when the callback fires. The other overrides
 * ignore kind and assume one fixed target type, and the class keeps no state beyond its two
 * fields.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import android.view.View

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.extractor.text.CueEncoder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belrozo.videobox.CallRoomActivity
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.InviteActivity
import com.belrozo.videobox.billing.SubscriptionAlertDialogActivity
import com.belrozo.videobox.conference.ui.view.ZmBaseMeetingBottomControlLayout
import com.belrozo.videobox.fragment.InviteFragment
import com.belrozo.videobox.fragment.MyProfileFragment
import com.belrozo.videobox.fragment.NewVersionDialog
import com.belrozo.videobox.fragment.PermissionGuideFragment
import com.belrozo.videobox.fragment.SignupFragment
import com.belrozo.videobox.fragment.tablet.PhoneTabFragment
import com.belrozo.videobox.login.ZmSmsLoginActivity
import com.belrozo.videobox.login.ZmSmsLoginFragment
import com.belrozo.videobox.view.InviteBuddyListView
import com.belrozo.videobox.view.sip.PhonePBXHistoryListView
import com.belrozo.videobox.view.sip.PhonePBXTabFragment
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailFragment
import com.belrozo.videobox.view.sip.SipCallPanel
import com.belrozo.videobox.view.sip.sms.ZmPhoneChatInputFragmentBase

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import j9.n_2

import n1.i0_2
import n1.s_2
import n1.x_2

import n9.b0_2
import n9.s0_2
import n9.u0_2
import n9.y_2

import q1.m_2

import q3.l_2

import t2.v_2

import us.zoom.proguard.CallRoomHost
import us.zoom.proguard.UiElement
import us.zoom.proguard.UiEventTask
import us.zoom.proguard.UpdateEvent
import us.zoom.proguard.UpdateNotifier

/**
 * Nothing checks target at construction; each override casts it anew. In every when on kind, an
 * unlisted kind falls to the else branch and is handled as that last case.
 */
class CallbackAdapter(
  @JvmField val target : Any,
  @JvmField val kind : Int
) : vg.b_2.c_2<Any?>,
    m_2.a_2<Any?>,
    t2.e_2.d_2,
    q1.f_2<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    n_2.a_2<Any?, Any?>,
    b0_2.e_2,
    cb.n_2.a_2<Any?>,
    cb.f_2<Any?>,
    AccessibilityViewCommand,
    UiEventTask.Callback,
    SubscriptionAlertDialogActivity.Launcher.Callback,
    SwipeRefreshLayout.OnRefreshListener,
    UpdateNotifier.Listener,
    jh.d_2<Any?> {

  override fun runIMAction() {
    IMActivity.onSubscriptionAlertCallback(target as IMActivity)
  }

  override fun accept(value : Any?) {
    when (kind) {
      // The cue list is encoded with CueEncoder and stamped with cues.b as its time. The sample
      // always goes into target.d, but it is passed to target.b only when no seek time k is set
      // (C.TIME_UNSET) or the sample time is at or after k. For example, with k at 2,000,000, a
      // sample at 1,500,000 is stored but not passed on, while one at 2,000,000 is both stored and
      // passed on.
      5 -> {
        val extractor = target as l_2
        val cues = value as q3.c_2

        val sample = l_2.a_2(cues.b, CueEncoder().encode(cues.a, cues.c))
        extractor.d.add(sample)
        val seekTimeUs = extractor.k
        if (seekTimeUs == C.TIME_UNSET || cues.b >= seekTimeUs) {
          extractor.b(sample)
        }
      }
      else -> {
        // In this branch target is the exception and value is the receiver that gets it.
        target as Exception
        value as r9.g_2.a_2
        value.dispatchError(target)
      }
    }
  }

  /**
   * Reads each remaining cursor row as an int in column 0 and a string in column 1, and calls
   * target.g with reason MESSAGE_TOO_OLD for each. Iteration starts from the cursor's current
   * position, so rows already passed are skipped. An empty cursor makes no calls, and the result
   * is null in every case.
   */
  override fun apply(input : Any?) : Any? {
    val store = target as n_2
    val cursor = input as Cursor
    while (cursor.moveToNext()) {
      val code = cursor.getInt(0)
      val name = cursor.getString(1)
      store.g(code, LogEventDropped.Reason.MESSAGE_TOO_OLD, name)
    }
    return null
  }

  override fun b(message : Any?, reply : vg.a_2) {
    target as KeepScreenOnHostApi
    message as List<*>
    // The message must be a list whose first element is a ToggleMessage. An empty list or a wrong
    // element type throws here, before the try, so that failure is not turned into a reply.
    val toggle = message[0] as ToggleMessage
    // Any Throwable from target.toggle becomes the reply through m8.b_2.b instead of propagating;
    // success replies with a single null.
    val output : List<Any?> = try {
      target.toggle(toggle)
      listOf(null)
    } catch (e : Throwable) {
      m8.b_2.b(e)
    }

    reply.c(output)
  }

  /**
   * Calls a() on the target's field i and returns null.
   */
  override fun execute() : Any? {
    (target as i9.i_2).apply {
      i.a()
    }

    return null
  }

  /**
   * Kinds 2 and 3 call v and m on an x_2.b_2 listener with the target. Kind 9 passes only field m
   * of the target state. Kind 10 and every unlisted kind call onMediaMetadataChanged on a u0_2.c_2
   * listener.
   */
  override fun invoke(listener : Any?) {
    when (kind) {
      2 -> {
        val value = target as s_2
        (listener as x_2.b_2).v(value)
      }
      3 -> {
        val value = target as i0_2
        (listener as x_2.b_2).m(value)
      }
      9 -> {
        val state = target as s0_2
        (listener as u0_2.c_2).onPlaybackSuppressionReasonChanged(state.m)
      }
      10 -> {
        val metadata = target as n9.i0_2
        (listener as u0_2.c_2).onMediaMetadataChanged(metadata)
      }
      else -> {
        // This fallback reads O from the enclosing instance of the target.
        val source = target as y_2.b_2
        (listener as u0_2.c_2).onMediaMetadataChanged(source.`this$0`.O)
      }
    }
  }

  override fun onRefresh() {
    PhonePBXHistoryListView.onPullRefresh(target as PhonePBXHistoryListView)
  }

  /**
   * Hands the view and arguments to the static a of the target's class, and its Boolean result is
   * returned as the command's handled flag.
   */
  override fun perform(
    view : View,
    arguments : AccessibilityViewCommand.CommandArguments?
  ) : Boolean {
    return com.google.android.material.bottomsheet.c_2.a(
      target as com.google.android.material.bottomsheet.c_2,
      view,
      arguments
    )
  }

  /**
   * The emitter must be an rh.c_2.a_2, or the unchecked cast fails with a ClassCastException when
   * the subscription starts.
   */
  @Suppress("UNCHECKED_CAST")
  override fun subscribe(emitter : jh.c_2<Any?>) {
    ZmPhoneChatInputFragmentBase.emitUriValue(target as Uri, emitter as rh.c_2.a_2<Any?>)
  }

  override fun onVoiceMailUpdate(event : UpdateEvent?) {
    PhonePBXVoiceMailFragment.handleVoiceMailUpdate(target as PhonePBXVoiceMailFragment, event)
  }

  /**
   * Kinds 14 and 16 to 24 and kind 26 each map to one static onEvent. Kind 15, kind 25 and any
   * other unlisted kind fall through to SipCallPanel, so the target must then be a SipCallPanel.
   */
  override fun dispatchEvent(element : UiElement?) {
    when (kind) {
      14 -> CallRoomActivity.onEvent(target as CallRoomHost, element)
      16 -> InviteActivity.onEvent(target as InviteFragment, element)
      17 -> ZmBaseMeetingBottomControlLayout.onEvent(target as androidx.fragment.app.Fragment, element)
      18 -> MyProfileFragment.onEvent(target as MyProfileFragment, element)
      19 -> NewVersionDialog.onEvent(target as NewVersionDialog, element)
      20 -> PermissionGuideFragment.onEvent(target as PermissionGuideFragment, element)
      21 -> SignupFragment.onEvent(target as SignupFragment, element)
      22 -> PhoneTabFragment.onEvent(target as PhoneTabFragment, element)
      23 -> ZmSmsLoginActivity.onEvent(target as ZmSmsLoginFragment, element)
      24 -> InviteBuddyListView.onEvent(target as InviteBuddyListView, element)
      26 -> PhonePBXTabFragment.onEvent(target as PhonePBXTabFragment, element)
      else -> SipCallPanel.onEvent(target as SipCallPanel, element)
    }
  }

  /**
   * Converts a time in microseconds using the target's fields e and j, so the result always stays
   * between 0 and j - 1.
   */
  override fun a(timeUs : Long) : Long {
    val metadata = target as v_2
    // Multiplying before dividing by 1,000,000 keeps sub-second precision. For example, timeUs
    // 2,500,000 with e 44,100 gives 110,250, which goes to Util.constrainValue with bounds 0 and
    // j - 1. The product can overflow Long for very large inputs.
    return Util.constrainValue(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
  }
}

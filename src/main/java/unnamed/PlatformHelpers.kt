/*
 * Gathers assorted helpers in one class. Its instance overrides serve several interfaces: a
 * mime-type query, DRM creation with a fallback, a component factory and a listener. The companion
 * holds static helpers for strings, fixed int-to-value mappings and single-element provider
 * iterators. Most mapping helpers accept only a few small ints and throw NullPointerException for
 * anything else, so callers must pass only the listed values. No member keeps state.
 */
package unnamed

import android.media.UnsupportedSchemeException
import android.net.Uri
import android.util.Log

import cb.n_2

import cj.p_2

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Lazy
import com.belrozo.videobox.sip.server.ISIPCallRepositoryEventSinkListenerUI

import com.google.firebase.concurrent.UiExecutor
import d2.o_2
import d2.q_2

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.ServiceConfigurationError
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService

import n9.u0_2

import q1.c0_2

import r9.m_2
import r9.v_2

import s9.l_2

import us.zoom.proguard.Logger
import us.zoom.proguard.SinkListener

import xi.z_2

class PlatformHelpers() : o_2, ComponentFactory<Any?>, n_2.a_2<Any?>, r9.o_2.c_2, l_2 {

  /**
   * All four arguments are ignored, so the result behaves like a no-argument instance.
   */
  constructor(
    code : Int,
    first : u0_2.d_2?,
    second : u0_2.d_2?,
    details : o9.b_2.a_2?
  ) : this()

  @Throws(q_2.b_2::class)
  override fun a(
    mimeType : String?,
    secure : Boolean,
    tunneling : Boolean
  ) = q_2.e(mimeType, secure, tunneling)

  /**
   * Builds a new one-element array on each call.
   */
  override fun c_5() : Array<s9.h_2> {
    return arrayOf<s9.h_2>(v9.b_2())
  }

  // Falls back to a placeholder DRM instance when the framework one cannot be created
  override fun d(uuid : UUID?) : r9.o_2 {
    try {
      // Any exception from r9.q_2, UnsupportedSchemeException included, is wrapped in v_2 and
      // caught by the outer block, which logs the uuid and returns m_2(). Errors are not caught
      // and still propagate.
      try {
        return r9.q_2(uuid)
      } catch (e : UnsupportedSchemeException) {
        throw v_2(e)
      } catch (e : Exception) {
        throw v_2(e)
      }
    } catch (e : v_2) {
      Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
      return m_2()
    }
  }

  /**
   * Returns the shared UiExecutor.INSTANCE for every container, null included.
   */
  override fun create(container : ComponentContainer?) : Any? {
    val arguments : Lazy<ScheduledExecutorService> = Lazy { java.util.concurrent.Executors.newSingleThreadScheduledExecutor() }
    return UiExecutor.INSTANCE
  }

  override fun invoke(listener : Any?) {
    listener as o9.b_2
  }

  companion object {
    @JvmStatic
    @Throws(NoSuchFieldException::class)
    fun hapticFeedbackTypeFromValue(value : String?) : Int {
      for (type in d4.b_2.b(5)) {
        val encoded = hapticFeedbackTypeValue(type)
        if (encoded == null && value == null || encoded != null && encoded == value) {
          return type
        }
      }
      throw NoSuchFieldException(formatWithOperator("No such HapticFeedbackType: ", value))
    }

    @JvmStatic
    fun hapticFeedbackTypeValue(type : Int) : String? {
      return when (type) {
        1 -> null
        2 -> "HapticFeedbackType.lightImpact"
        3 -> "HapticFeedbackType.mediumImpact"
        4 -> "HapticFeedbackType.heavyImpact"
        5 -> "HapticFeedbackType.selectionClick"
        else -> throw NullPointerException()
      }
    }

    @JvmStatic
    fun textCapitalizationValue(type : Int) : String {
      return when (type) {
        1 -> "TextCapitalization.characters"
        2 -> "TextCapitalization.words"
        3 -> "TextCapitalization.sentences"
        4 -> "TextCapitalization.none"
        else -> throw NullPointerException()
      }
    }

    @JvmStatic
    fun checkedTwoStateValue(value : Int) : Int {
      return when (value) {
        1 -> 1
        2 -> 2
        else -> throw NullPointerException()
      }
    }

    // Maps a 1-based ordinal to a 0-based value
    @JvmStatic
    fun toZeroBasedLong(value : Int) : Long {
      // Only 1 to 3 are accepted; for example, 4 throws.
      return when (value) {
        1 -> 0L
        2 -> 1L
        3 -> 2L
        else -> throw NullPointerException()
      }
    }

    @JvmStatic
    fun combine(text : String, offset : Int, factor : Int) : Int {
      return (text.hashCode() + offset) * factor
    }

    @JvmStatic
    fun format(prefix : String, uri : Uri?) : String {
      return StringBuilder(prefix).append(uri).toString()
    }

    @JvmStatic
    fun formatWithOperator(prefix : String, suffix : String?) : String {
      return StringBuilder(prefix).append(suffix).toString()
    }

    @JvmStatic
    fun appendLongAndString(builder : StringBuilder, value : Long, suffix : String?) : String {
      builder.append(value)
      builder.append(suffix)
      return builder.toString()
    }

    @JvmStatic
    fun appendAndBuild(builder : StringBuilder, first : String?, second : String?) : String {
      builder.append(first)
      builder.append(second)
      return builder.toString()
    }

    @JvmStatic
    fun formatTaggedLines(args : Array<Any?>, count : Int, format : String, message : String?) : String {
      return String.format(format, *Arrays.copyOf(args, count))
    }

    @JvmStatic
    fun builderWithInt(prefix : String, value : Int, suffix : String?) : StringBuilder {
      return StringBuilder(prefix).append(value).append(suffix)
    }

    @JvmStatic
    fun builderOf(first : String?, second : String?) : StringBuilder {
      return StringBuilder().append(first).append(second)
    }

    @JvmStatic
    fun getProviders() : Iterator<*> {
      try {
        return Arrays.asList<z_2>(yi.b_2()).iterator()
      } catch (e : Throwable) {
        throw ServiceConfigurationError(e.message, e)
      }
    }

    @JvmStatic
    fun createStoreSection(map : HashMap<*, *>) : Map<*, *> {
      return Collections.unmodifiableMap(HashMap<Any?, Any?>(map))
    }

    @JvmStatic
    fun enqueue(
      first : Int,
      second : Int,
      third : Int,
      fourth : Int,
      fifth : Int
    ) {
      // Calls c0_2.H once for each argument, in argument order.
      c0_2.H(first)
      c0_2.H(second)
      c0_2.H(third)
      c0_2.H(fourth)
      c0_2.H(fifth)
    }

    @JvmStatic
    fun throwNull(value : Any?, first : Int, second : Int, third : Int) {
      throw NullPointerException()
    }

    @JvmStatic
    fun getListenersOf(
      tag : String?,
      message : String?,
      args : Array<Any?>,
      ui : ISIPCallRepositoryEventSinkListenerUI
    ) : Array<SinkListener> {
      // Passes tag, message and args to Logger.e, then returns the ui listener list from getAll.
      Logger.e(tag, message, *args)
      return ui.mListenerList.getAll()
    }

    @JvmStatic
    fun on() : Iterator<*> {
      try {
        // Same pattern as getProviders, built on yi.a_2 instead.
        return Arrays.asList<p_2>(yi.a_2()).iterator()
      } catch (e : Throwable) {
        throw ServiceConfigurationError(e.message, e)
      }
    }
  }
}

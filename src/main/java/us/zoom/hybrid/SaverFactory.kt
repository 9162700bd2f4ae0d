/*
 * Holds per-Fragment registries of ActivityResultLauncher helpers and SaverExternal savers, and
 * routes a created document's Uri to that fragment's saver. support() builds the launcher and
 * drops both entries on ON_DESTROY. createSaver() stores the newest saver for each fragment,
 * replacing any earlier one.
 */
package us.zoom.hybrid

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object SaverFactory {

    val launchers: HashMap<Fragment, ActivityResultLauncher> = HashMap()
    private val externals: HashMap<Fragment, SaverExternal> = HashMap()

    fun createSaver(fragment: Fragment, data: ByteArray): SaverExternal {
        return createSaver(fragment, data, null, "")
    }

    fun createSaver(fragment: Fragment, data: ByteArray, frameId: String?, originMimeType: String): SaverExternal {
        return SaverExternal(fragment, SaverExternal.Info(data, frameId, originMimeType)).also {
            externals[fragment] = it
        }
    }

    fun support(fragment: Fragment, config: ActivityResultLauncher.ContractsConfig) {
        launchers[fragment] = ActivityResultLauncher(fragment, config)
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Clearing both entries keeps these object-level maps from holding the
                    // destroyed fragment.
                    launchers.remove(fragment)
                    externals.remove(fragment)
                    fragment.lifecycle.removeObserver(this)
                }
            }
        }
        fragment.lifecycle.addObserver(observer)
    }

    /**
     * Declared as an extension inside the object, so callers need SaverFactory as the receiver; a
     * null Uri is ignored.
     */
    fun SaverFactory.deliverUri(fragment: Fragment, uri: Uri?) {
        if (uri != null) {
            externals[fragment]?.processCreateDocumentAction(uri)
        }
    }
}

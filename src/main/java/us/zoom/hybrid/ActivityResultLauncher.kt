/*
 * Wraps a Fragment's activity-result launchers for create-document and permission requests, and
 * ties their registration to the fragment lifecycle. On ON_CREATE the init observer registers one
 * CreateDocument launcher per configured MIME type, plus a RequestPermission launcher if a
 * permission callback is given. On ON_DESTROY it unregisters them and detaches itself.
 * dispatchResult picks a launcher by Type, so a DOCUMENT request must come after ON_CREATE has
 * filled the documents map.
 */
package us.zoom.hybrid

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ActivityResultLauncher(private val fragment: Fragment, val config: ContractsConfig) {

    data class ContractsConfig(
        val document: DocumentConfig? = null,
        val permission: ((isGranted: Boolean) -> Unit)? = null
    )

    data class DocumentConfig(
        val mimeTypes: ArrayList<String>,
        val result: (uri: Uri?) -> Unit
    )

    data class DocumentLauncher(
        private val mimeType: String,
        val launcher: androidx.activity.result.ActivityResultLauncher<String>
    )

    /**
     * Assigned only when config.permission is non-null, so readers check isInitialized first.
     */
    lateinit var permission: androidx.activity.result.ActivityResultLauncher<String>
    /**
     * Keyed by MIME type string; the alias passed to dispatchResult must match one of these keys.
     */
    lateinit var documents: HashMap<String, androidx.activity.result.ActivityResultLauncher<String>>

    enum class Type {
        DOCUMENT,
        PERMISSION,
    }

    /**
     * Registration is deferred to ON_CREATE because Fragment launchers must be registered before
     * the fragment is started.
     */
    init {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        registerDocumentLaunchers()
                        config.permission?.let {
                            permission = fragment.registerForActivityResult(
                                ActivityResultContracts.RequestPermission(),
                                ActivityResultCallback {
                                  config.permission!!.invoke(it)
                                })
                        }
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        unregisterLaunchers()
                        // Detaching stops this observer from firing again for the same fragment
                        // instance.
                        fragment.lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        }
        fragment.lifecycle.addObserver(observer)
    }

    fun <T> dispatchResult(type: Type, data: T, alias: String? = null) {
        when (type) {
            Type.DOCUMENT -> {
                // For CreateDocument, data is the suggested file name; an alias with no registered
                // launcher does nothing.
                if (alias == null || data == null || data !is String) {
                    return
                }
                documents[alias]?.launch(data)
            }
            Type.PERMISSION -> {
                // A missing permission callback means no launcher was registered, so the request
                // is dropped silently; data is the permission name.
                if (data == null || data !is String || (::permission.isInitialized).not()) {
                    return
                }

                permission.launch(data)
            }
        }
    }

    private fun registerDocumentLaunchers() {
        // Rebuilt on each ON_CREATE; if a MIME type is listed twice, the map keeps the later
        // launcher.
        documents = hashMapOf()
        config.document?.let {
            it.mimeTypes.forEach { mimeType ->
                documents[mimeType] = fragment.registerForActivityResult(
                    ActivityResultContracts.CreateDocument(mimeType),
                    ActivityResultCallback { uri ->
                        config.document!!.result.invoke(uri)
                    }
                )
            }
        }
    }

    private fun unregisterLaunchers() {
        documents.forEach {
            it.value.unregister()
        }

        if (::permission.isInitialized) {
            permission.unregister()
        }
    }
}

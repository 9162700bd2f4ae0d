/*
 * Gives each environment one WebController, created with its holder on the first getInstance call
 * and kept from then on; whatever manager is stored in the controller is what reset acts on.
 */
package us.zoom.zapp.viewmodel

import java.util.EnumMap
import us.zoom.proguard.ZappContainerManager
import us.zoom.zapp.data.ZappAppInst

/** Holds the web controller of one environment: the engine of the page that runs its web apps now. */
class ZappExtViewModel private constructor() {
    private val webController = WebController()

    fun getWebController(): WebController = webController

    class WebController {
        var manager: ZappContainerManager? = null

        /** Drops every web view, e.g. after the web renderer died; pages open their apps again. */
        fun reset() {
            // With no manager stored yet, reset does nothing.
            manager?.reset()
        }
    }

    companion object {
        private val instances = EnumMap<ZappAppInst, ZappExtViewModel>(ZappAppInst::class.java)

        @JvmStatic
        fun getInstance(inst: ZappAppInst): ZappExtViewModel = synchronized(instances) {
            instances.getOrPut(inst) { ZappExtViewModel() }
        }
    }
}

package us.zoom.proguard

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the ZAK refresher, which asks the app's native core (not available here) for a new
 * ZAK. The ZAK is the account's ([ZmAccountProvider]): it is ready when the account has one, and
 * [refresh] (run when the account's ZAK is set) tells the listeners, on the main thread, the ZAK or
 * [NO_ZAK].
 */
class ZakRefresher private constructor() {
    interface Listener {
        fun onFailed(code: Int)
        fun onRefreshed(zak: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun isZakReady(): Boolean = ZmAccountProvider.getInstance().account.digitalSignageZak.isNotEmpty()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refresh() }
            return
        }
        val zak = ZmAccountProvider.getInstance().account.digitalSignageZak
        listeners.forEach { if (zak.isEmpty()) it.onFailed(NO_ZAK) else it.onRefreshed(zak) }
    }

    companion object {
        /** The failure code when the account has no ZAK. */
        const val NO_ZAK = 1

        private val instance = ZakRefresher()

        @JvmStatic
        fun getInstance(): ZakRefresher = instance
    }
}

/*
 * Updating either text notifies every observer with both texts. A new observer gets the current
 * pair at once, so a panel attached after an update still shows it.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.proxy

/** Holds the label's two texts and hands each change to the panel views showing them. */
class ShareInfoLabelProxy {
    fun interface Observer {
        fun onInfoChanged(waitingInfo: String?, shareUserInfo: String?)
    }

    private val observers = mutableListOf<Observer>()
    var waitingInfo: String? = null
        private set
    var shareUserInfo: String? = null
        private set

    fun addObserver(observer: Observer) {
        observers += observer
        observer.onInfoChanged(waitingInfo, shareUserInfo)
    }

    fun removeObserver(observer: Observer) {
        observers -= observer
    }

    fun updateWaitingInfo(info: String?) {
        waitingInfo = info
        notifyObservers()
    }

    fun updateShareUserInfo(info: String?) {
        shareUserInfo = info
        notifyObservers()
    }

    /**
     * Iterates over a copy, so an observer that adds or removes observers inside its callback does
     * not break the loop.
     */
    private fun notifyObservers() = observers.toList().forEach { it.onInfoChanged(waitingInfo, shareUserInfo) }
}

/*
 * Pages through a chat's pin history by offset: loadPinHistory asks the module for PAGE_SIZE
 * entries starting at nextOffset, advances the offset by the guids received, keeps the page's
 * hasMore flag, and posts each step on one LiveData. The pin, unpin and remove calls go straight
 * to the module and leave paging alone.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.proguard.MMPinHistoryModule
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage

/** One page of a chat's pin history, newest pin first. hasMore: the page was full. */
data class MMPinHistoryPage(
    val guids: List<String>,
    val messages: List<ZoomMessage>,
    val hasMore: Boolean,
)

/**
 * Loads a chat's pin history page by page. Each load is reported on getPinHistoryData() as
 * Loading, then Success(page), Success(null) when there are no more pins, or Failure.
 */
class MMPinHistoryViewModel(private val module: MMPinHistoryModule) : ViewModel() {

    private val pinHistoryData = MutableLiveData<ApiResponse<MMPinHistoryPage>>()
    /**
     * Only guards initialize; loading works without it, since the fields start at the reset
     * values.
     */
    private var initialized = false
    private var nextOffset = 0
    private var hasMore = true

    fun getPinHistoryData(): LiveData<ApiResponse<MMPinHistoryPage>> = pinHistoryData

    /** Prepares the first load; later calls change nothing. */
    fun initialize() {
        if (initialized) return
        initialized = true
        reset()
    }

    /** The next load starts again from the newest pin. */
    fun reset() {
        nextOffset = 0
        hasMore = true
    }

    /**
     * loadMore false loads the first page; true loads the page after the last one loaded, or
     * reports Success(null) at once when the last page was not full.
     */
    fun loadPinHistory(loadMore: Boolean) {
        if (!loadMore) reset()
        // Loading is posted first even when nothing is left, so observers always see Loading
        // before the result.
        pinHistoryData.value = Loading
        if (!hasMore) {
            pinHistoryData.value = Success(null)
            return
        }
        val page = try {
            module.loadPage(nextOffset, PAGE_SIZE)
        } catch (e: Exception) {
            // On failure nextOffset and hasMore stay put, so a retry with loadMore true asks for
            // the same page.
            pinHistoryData.value = Failure(null, "loadPinHistory", e)
            return
        }
        // Example: pages of 20 then 7 guids leave nextOffset at 27; a null page adds nothing and,
        // through the next line, ends paging.
        nextOffset += page?.guids?.size ?: 0
        hasMore = page?.hasMore == true
        pinHistoryData.value = Success(page)
    }

    /** Pins guid on top of the chat (and first in its history). True on success. */
    fun pinMessage(guid: String): Boolean = module.pinMessage(guid)

    /** Takes guid off the top of the chat; it stays in the history. True on success. */
    fun unpinMessage(guid: String): Boolean = module.unpinMessage(guid)

    /** Removes guid from the chat's pin history. True on success. */
    fun removePinMessage(guid: String): Boolean = module.removePinMessage(guid)

    companion object {
        const val PAGE_SIZE = 20
    }
}

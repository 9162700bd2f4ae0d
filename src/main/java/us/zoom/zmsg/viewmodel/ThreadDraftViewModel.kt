/*
 * Picks which saved draft text to restore for a session and publishes it through lastDraft. The
 * work runs in viewModelScope, so it is cancelled along with the ViewModel.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import us.zoom.proguard.Draft
import us.zoom.proguard.DraftRepository
import us.zoom.proguard.PostableLiveData
import us.zoom.proguard.StringUtils

class ThreadDraftViewModel(
    private val draftsRepository: DraftRepository
) : ViewModel() {

    val lastDraft: PostableLiveData<String> = PostableLiveData()

    /**
     * Returns the launched Job. Nothing is posted when drafts are disabled, when the session has
     * no drafts, or when only empty drafts exist.
     */
    fun loadLastDraft(sessionId: String) = viewModelScope.launch {
        if (!draftsRepository.isDraftEnabled()) {
            return@launch
        }
        val draft = draftsRepository.getDrafts(sessionId)
        if (draft.isNullOrEmpty()) {
            return@launch
        }

        var lastDraftNormal: Draft? = null
        var lastDraftUnknown: Draft? = null

        for (item in draft) {
            if (StringUtils.isEmpty(item.text)) {
                // The strict comparison means that, between drafts with equal times, the one
                // earlier in the list is kept.
                if (lastDraftUnknown == null || lastDraftUnknown.time < item.time) {
                    lastDraftUnknown = item
                }
            }

            if (!StringUtils.isEmpty(item.text) && (lastDraftNormal == null || lastDraftNormal.time < item.time)) {
                lastDraftNormal = item
            }
        }

        // An empty draft newer than the latest non-empty one means nothing is restored
        if (lastDraftUnknown != null && lastDraftNormal != null) {
            // Example: an empty draft at time 200 and a text draft at time 150 post nothing. With
            // equal times, the text draft is still posted.
            if (lastDraftUnknown.time > lastDraftNormal.time) {
                return@launch
            }
        }

        // This is reached with a null lastDraftNormal when every draft had empty text, and then
        // nothing is posted.
        lastDraftNormal?.text?.let { lastDraft.postValue(it) }
    }
}

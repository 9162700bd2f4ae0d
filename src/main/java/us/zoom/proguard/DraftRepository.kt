/*
 * In-memory store of drafts per session plus an on/off switch that may be used from several
 * threads. The switch is only stored and read here; saveDraft does not consult it.
 */
package us.zoom.proguard

import java.util.concurrent.ConcurrentHashMap

/**
 * The local draft store: each session's drafts kept in memory in the order they were saved, and
 * the setting that turns drafts on or off (on by default). Turning drafts off keeps what is saved.
 */
class DraftRepository {
    private val drafts = ConcurrentHashMap<String, MutableList<Draft>>()

    @Volatile
    private var draftEnabled = true

    fun isDraftEnabled(): Boolean = draftEnabled

    fun setDraftEnabled(enabled: Boolean) {
        draftEnabled = enabled
    }

    fun saveDraft(sessionId: String, draft: Draft) {
        val list = drafts.getOrPut(sessionId) { mutableListOf() }
        // Each session's list is guarded by its own monitor, and getDrafts copies it under the
        // same lock, so an add and a copy of one session's drafts never interleave.
        synchronized(list) { list.add(draft) }
    }

    /** A copy of the session's drafts, or null when it has none. */
    fun getDrafts(sessionId: String): List<Draft>? =
        drafts[sessionId]?.let { synchronized(it) { it.toList() } }
}

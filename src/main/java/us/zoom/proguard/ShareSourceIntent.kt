/*
 * Models the share-source view model's requests as sealed hierarchies. Control intents change the
 * recommended source, display intents recompute what is shown, and status intents report meeting
 * changes. Because the hierarchies are sealed, a when over ShareSourceIntent can be exhaustive
 * without an else branch. Data objects and data classes give value equality, so two Switch intents
 * with the same state are equal.
 */
package us.zoom.proguard

/** What a share-source view model is asked to do; ShareSourceUseCase handles each kind. */
sealed interface ShareSourceIntent

/** Changes the recommended source. */
sealed interface ShareSourceControlIntent : ShareSourceIntent {
    data object Clear : ShareSourceControlIntent

    data object Reset : ShareSourceControlIntent

    /** Recommend [value] if the meeting has it and it is not the current source already. */
    data class Switch(val value: ShareRequiredState) : ShareSourceControlIntent
}

/** Works out again which source is on display. */
sealed interface DisplayShareSourceIntent : ShareSourceIntent {
    data object Refresh : DisplayShareSourceIntent

    data object Recheck : DisplayShareSourceIntent

    /** Show [value] until ClearOverride, whatever the current source is. */
    data class Override(val value: ShareRequiredState) : DisplayShareSourceIntent

    data object ClearOverride : DisplayShareSourceIntent

    /** Sent when the recommended source changed. */
    data object RequestRefresh : DisplayShareSourceIntent

    /** Sent when the repository reported a new source list. */
    data object SourceListChanged : DisplayShareSourceIntent
}

/** Something about the meeting's shares changed. */
sealed interface ShareSourceStatusIntent : ShareSourceIntent {
    /**
     * ShareStarted and ShareStopped carry no data; whoever handles them must read the sources
     * itself.
     */
    data object ShareStarted : ShareSourceStatusIntent

    data object ShareStopped : ShareSourceStatusIntent

    data object Refresh : ShareSourceStatusIntent

    /**
     * Its value is non-null, unlike RequiredStateChanged, so it always names a source.
     */
    data class RecommendedChanged(val value: ShareRequiredState) : ShareSourceStatusIntent

    data class VideoStatus(val value: Boolean) : ShareSourceStatusIntent

    data class AudioStatus(val value: Boolean) : ShareSourceStatusIntent

    data class AnnotationStatus(val value: Boolean) : ShareSourceStatusIntent

    /** The view model's recommended source is now [value]; null when there is none. */
    data class RequiredStateChanged(val value: ShareRequiredState?) : ShareSourceStatusIntent
}

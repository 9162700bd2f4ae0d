package us.zoom.proguard

/** The receiving side's use case, over the same repository as ShareSourceUseCase; nothing asks it anything yet. */
class ShareSinkUseCase(
    @Suppress("unused") private val shareSourceRepository: ShareSourceRepository,
)

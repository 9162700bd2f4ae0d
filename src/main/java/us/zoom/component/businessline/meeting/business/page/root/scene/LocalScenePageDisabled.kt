package us.zoom.component.businessline.meeting.business.page.root.scene

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** True inside a scene page that the pager shows but has not settled on, so it can hold back its work. */
val LocalScenePageDisabled: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

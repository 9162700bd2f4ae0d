package us.zoom.prism.bottomsheet

import androidx.annotation.IntDef

/** The content modes of [ZMPrismBottomSheetDialog.contentMode]. */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class ContentMode

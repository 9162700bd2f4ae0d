package us.zoom.meeting.multitasking.controller.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The behavior that AbsMultitaskingBottomSheet attaches to its sheet: Material's bottom sheet. */
class ZmMultitaskingBottomSheetBehavior<V : View> : BottomSheetBehavior<V>()

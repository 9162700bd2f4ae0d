package floating.window

import us.zoom.uicommon.fragment.ZMFragment

/** The picture-in-picture screen; its buttons go through [pipController]. */
class PipFragment : ZMFragment() {
    val pipController = PipController()
}

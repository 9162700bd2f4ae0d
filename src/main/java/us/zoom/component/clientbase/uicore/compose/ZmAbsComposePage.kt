/*
 * Keeps, for one Compose page, the controller it drives, the host and parent it was built with,
 * and the pages under it. Building a page starts its controller. onRequestClear walks the child
 * map and clears every page below before stopping this page's controller, so a whole tree ends
 * from its root.
 */
package us.zoom.component.clientbase.uicore.compose

import androidx.compose.runtime.Composable
import us.zoom.proguard.ZmComposePageHost

/**
 * Base of the Compose pages. A page is built with its controller, the host that shows it and its
 * parent page, and creates its controller. Pages that switch between child pages keep them here:
 * the child pages by key and the one now shown. The three sets of names (`setChildPages` /
 * `childPages` / `setCurrentPage`, `children` / `activeChild`, `initContent` / `pages` /
 * `selectPage`) are the same two values.
 */
abstract class ZmAbsComposePage(
    private val pageController: ZmAbsComposePageController,
    private val pageHost: ZmComposePageHost,
    private val parent: ZmAbsComposePage?,
) {
    /**
     * Null until child pages are set; setChildPages replaces the whole map rather than merging
     * into it.
     */
    var children: Map<String, ZmAbsComposePage>? = null
    var activeChild: ZmAbsComposePage? = null

    val pages: Map<String, ZmAbsComposePage>?
        get() = children

    /**
     * The controller runs onCreatePage only on its first start, so pages that share a controller
     * do not repeat its set-up.
     */
    init {
        pageController.createPage()
    }

    /** The page's content; the base draws nothing. */
    @Composable
    open fun MainPage() {
    }

    fun setChildPages(pages: Map<String, ZmAbsComposePage>) {
        children = pages
    }

    fun initContent(pages: Map<String, ZmAbsComposePage>) = setChildPages(pages)

    fun childPages(): Map<String, ZmAbsComposePage>? = children

    fun setCurrentPage(page: ZmAbsComposePage?) {
        activeChild = page
    }

    fun selectPage(page: ZmAbsComposePage?) = setCurrentPage(page)

    /** Called when the page is about to be shown; pages that hold resources while shown override it. */
    open fun onShow() {}

    /** Called when the page is about to be hidden. */
    open fun onHide() {}

    /** Called when navigation leaves the page; the same as being hidden. */
    open fun onLeave() = onHide()

    /**
     * Called when the page goes for good: the child pages are cleared first, then the page's
     * controller is destroyed.
     */
    open fun onRequestClear() {
        // Children are cleared depth-first before this controller stops. The map itself stays set,
        // so a second call clears them again, and their controllers' created flags make that
        // second stop skip onDestroyPage.
        children?.values?.forEach { it.onRequestClear() }
        activeChild = null
        pageController.destroyPage()
    }
}

/*
 * Declares the contracts a page implements, so web-app code can reach its fragment, hand it file
 * choosers and read how the page was started.
 */
package us.zoom.proguard

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import us.zoom.zapp.data.ZappAppInst

/** The fragment a web-app page runs in: file choosers and the title bar's place. */
interface ZappFragmentHost {
    /**
     * Receives the chooser's outcome, which is null when cancelled, for the request handed over in
     * handleFileChooser.
     */
    fun fileChooserCallback(results: Array<out Uri>?)
    fun fragment(): Fragment
    fun getTitleBarBottom(): Int
    fun handleFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    )
}

/** A page opened with start arguments. */
interface ZappStartPageHost {
    /**
     * Unlike the result of ZappStartPageInfoProvider, this result is never null.
     */
    fun getStartPageInfo(): ZappStartArguments
    val zappAppInst: ZappAppInst
}

/** A page that may have been opened with start arguments (the launcher). */
interface ZappStartPageInfoProvider {
    fun getStartPageInfo(): ZappStartArguments?
}

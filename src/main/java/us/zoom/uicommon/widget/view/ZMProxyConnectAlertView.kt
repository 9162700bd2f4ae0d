/*
 * Gives a proxy-connect alert view two static click handlers: one hides the view on close, the
 * other logs the clicked view's ID.
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class ZMProxyConnectAlertView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "ZMProxyConnectAlertView"

        /** A click on the close button: the view hides itself. */
        @JvmStatic
        fun handleCloseClick(target: ZMProxyConnectAlertView, v: View?) {
            target.visibility = View.GONE
        }

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZMProxyConnectAlertView, v: View?) {
            // A null view logs its ID as the text null.
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}

/*
 * A static entry point receives a task posted for a file and logs the given file string with the
 * call.
 */
package us.zoom.zmsg.view.adapter

import us.zoom.proguard.Logger

class MultipartFilesAdapter {

    companion object {
        private const val TAG = "MultipartFilesAdapter"

        /** Runs the task the adapter posted to the main thread for the given file. */
        @JvmStatic
        fun handlePostedTask(file: String) {
            Logger.log(TAG, "handlePostedTask: $file")
        }
    }
}

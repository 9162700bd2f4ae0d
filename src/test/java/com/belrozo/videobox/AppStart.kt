/*
 * Builds the launcher screen, optionally follows one click to the next screen, then walks the
 * decor's view tree to print the visible texts and render the decor into a PNG. Compose texts are
 * read through semantics. Native graphics mode and the fixed 360x640 dp qualifier make the bitmap
 * real pixels at a fixed size. views lists a view and all its descendants depth first; it feeds
 * both the entry search and the printing.
 */
package com.belrozo.videobox

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start under Robolectric, the host here (a run, not a test; see README): launches the
 * launcher activity, opens the home entry named by -Dentry if given, prints the texts on screen
 * and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the package manager, so the screen built is the one the
        // manifest declares as the launcher.
        var activity: Activity = Robolectric.buildActivity(IMActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Without -Dentry, orEmpty gives an empty string, and the launcher screen itself is
        // printed and drawn.
        val entry = System.getProperty("entry").orEmpty()
        if (entry.isNotEmpty()) {
            // Takes the first TextView in tree order whose text equals the entry exactly; error
            // stops the run with the entry's name when there is none.
            val button = views(activity.window.decorView).firstOrNull { it is TextView && it.text.toString() == entry }
                ?: error("The home has no entry named $entry")
            button.performClick()
            // Robolectric records started activities instead of launching them, so the next screen
            // is built from the recorded intent's class name.
            val intent = shadowOf(activity).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(screen, intent).setup().get()
        }
        // Runs posted work so content that draws after setup is present before texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        views(decor).forEach { view ->
            if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
            // Compose content holds no TextViews, so its texts come from the semantics tree; true
            // asks for merged nodes.
            if (view is ViewRootForTest) {
                view.semanticsOwner.getAllSemanticsNodes(true).forEach { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it) }
                }
            }
        }
        // The bitmap takes the decor's laid-out size, which follows the configured screen
        // qualifier.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // A relative path, resolved against the run's working directory; the stream fails if the
        // target directory does not exist.
        val file = File("target/start.png")
        // PNG is lossless, so the quality value of 100 has no effect; use closes the stream even
        // if compression throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}

/*
 * Hands out one shared Loader that resolves drawables through AppCompatResources, which can also
 * inflate vector drawables on older Android versions.
 */
package us.zoom.proguard

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object IconResourceLoaderProvider {
    fun interface Loader {
        fun getDrawable(context: Context, resId: Int): Drawable?
    }

    private val loader = Loader { context, resId -> AppCompatResources.getDrawable(context, resId) }

    @JvmStatic
    fun getLoader(): Loader = loader
}

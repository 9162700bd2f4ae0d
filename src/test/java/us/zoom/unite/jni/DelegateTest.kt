/*
 * Checks that Delegate's path getters return empty strings until a PathProvider is set, forward to
 * the provider while it is set, and go back to empty strings after uninit. The native call made by
 * init is recorded by ShadowDelegate instead of reaching native code. The log is reset before each
 * test so the call list holds only that test's calls.
 */
package us.zoom.unite.jni

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.PathProvider

@RunWith(RobolectricTestRunner::class)
class DelegateTest {

    @Before
    fun clearLog() {
        ShadowDelegate.reset()
    }

    @Test
    fun pathsComeFromTheDelegateWhileOneIsSet() {
        val delegate = Delegate("downloads")
        delegate.init()
        // init passes the string given to the constructor on to the native init, exactly once.
        assertEquals(listOf("nativeInitImpl(downloads)"), ShadowDelegate.LOG.calls())
        assertEquals("", delegate.defaultDownloadPath)
        assertEquals("", delegate.getTranslateFullPath("a.txt"))

        delegate.setDelegate(object : PathProvider {
            override fun getDefaultDownloadPath() = "/sdcard/Download"
            override fun getTranslateFullPath(path: String) = "/sdcard/Translated/$path"
        })
        assertEquals("/sdcard/Download", delegate.defaultDownloadPath)
        assertEquals("/sdcard/Translated/a.txt", delegate.getTranslateFullPath("a.txt"))

        delegate.uninit()
        assertEquals("", delegate.defaultDownloadPath)
        assertEquals("", delegate.getTranslateFullPath("a.txt"))
    }
}

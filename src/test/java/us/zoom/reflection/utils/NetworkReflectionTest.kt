/*
 * Installs a stub ProxySelector as the JVM default and asks NetworkReflection for the proxy string
 * of a URI, checking both the formatted result and the URI the selector was asked about. The
 * previous default is put back after each test so later tests see it again. The test also reaches
 * the private static getConnectivityManager by reflection to check that it returns a
 * ConnectivityManager.
 */
package us.zoom.reflection.utils

import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** The proxies for a URI, in the string form the native side parses. */
@RunWith(RobolectricTestRunner::class)
class NetworkReflectionTest {

    /**
     * Read at construction, before any test replaces it; it may be null if no default was
     * installed.
     */
    private val original: ProxySelector? = ProxySelector.getDefault()

    @After
    fun restore() = ProxySelector.setDefault(original)

    @Test
    fun proxyConfigsForAUri() {
        val asked = mutableListOf<URI>()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> {
                asked += uri
                // Three entries of different types show how each one is written: HTTP as PROXY
                // host:port, SOCKS as SOCKS host:port and NO_PROXY as DIRECT, joined by a
                // semicolon and a space.
                return listOf(
                    Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.local", 8080)),
                    Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("socks.local", 1080)),
                    Proxy.NO_PROXY)
            }

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })

        assertEquals("PROXY proxy.local:8080; SOCKS socks.local:1080; DIRECT",
            NetworkReflection.getProxyConfigsStringForUri("https://meet.example.com/join"))
        // The string is parsed into exactly one URI, and the selector is consulted once.
        assertEquals(listOf(URI("https://meet.example.com/join")), asked)

        // invoke is given a null receiver, which works because the method is static.
        val method = NetworkReflection::class.java.getDeclaredMethod("getConnectivityManager").apply { isAccessible = true }
        assertTrue(method.invoke(null) is ConnectivityManager)
    }
}

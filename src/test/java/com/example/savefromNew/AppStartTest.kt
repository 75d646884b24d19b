/*
 * Tests the app's start as Robolectric runs it: the analytics actions sent on start, the geo
 * lookup, and the category and action an event hands to the tracker. Tracker.sentHits is read as
 * the hits sent, each a map with &ec for category and &ea for action. A local server answers each
 * /geoip/ request with DE. The class setup points the app.geo.url property at that server and
 * empties the hits. After each test, the hits are cleared again.
 */
package com.example.savefromNew

import android.content.Context
import android.content.ContextWrapper
import app.prefs.PrefsManager
import com.google.android.gms.analytics.Tracker
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import analytics.AnalyticsManager
import java.net.InetSocketAddress

class AppStartTest : AppTest() {
    companion object {
        /**
         * Port 0 lets the system pick a free port. The server starts when the companion loads,
         * before pointGeoAtLocalServer reads its port.
         */
        private val geoServer = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/geoip/") { exchange ->
                val body = "DE".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }

        @BeforeClass @JvmStatic
        fun pointGeoAtLocalServer() {
            Tracker.sentHits.clear()
            System.setProperty("app.geo.url", "http://localhost:${geoServer.address.port}/geoip/")
        }

        @AfterClass @JvmStatic
        fun stopGeoServer() {
            System.clearProperty("app.geo.url")
            geoServer.stop(0)
        }
    }

    private fun actions() = Tracker.sentHits.map { it["&ea"] }

    @After
    fun forgetHits() = Tracker.sentHits.clear()

    @Test
    fun firstOpenIsSentOnceAndSessionStartOnEachStart() {
        val first = actions()
        stopKoin()
        val second = App()
        // attachBaseContext is protected, so reflection gives the new App the running app's base
        // context before its onCreate, as Android would.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(second, app.baseContext)
        second.onCreate()
        // The first start sent session_start then first_open. A second start adds only
        // session_start.
        assertEquals(listOf("session_start", "first_open"), first)
        assertEquals(listOf("session_start", "first_open", "session_start"), actions())
    }

    @Test
    fun geoLookupStoresWhatTheServerAnswers() {
        // Runs the main looper until a geo is stored, up to idleUntil's default 10000 ms.
        idleUntil { (App.storage as PrefsManager).getGeo() != null }
        assertEquals("DE", (App.storage as PrefsManager).getGeo())
    }

    @Test
    fun trackerGetsTheCategoryAndActionOfAnEvent() {
        // The event's string resource is expected to reach the tracker as category storage and
        // action file_menu.
        KoinJavaComponent.get(AnalyticsManager::class.java).logEvent(R.string.event_storage_file_menu)
        val hit = Tracker.sentHits.last()
        assertEquals("storage", hit["&ec"])
        assertEquals("file_menu", hit["&ea"])
    }
}

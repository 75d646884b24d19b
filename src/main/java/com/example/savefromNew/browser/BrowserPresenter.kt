package com.example.savefromNew.browser

import android.os.Bundle
import app.browser.BrowserView
import app.browser.ClearViewAction
import analytics.AnalyticsManager
import app.video.downloader.data.media.DownloadApi
import app.media.LocalServer
import d.g.d.m.j.b
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import java.io.IOException
import java.util.Collections
import java.util.logging.Level

class BrowserPresenter(arguments: Bundle,
private val api: DownloadApi,
private val httpServer: LocalServer,
private val analyticsManager: AnalyticsManager
) : MvpPresenter<BrowserView>() {

    private var downloadJob: Job? = null

    var currentUrl: String = ""

    /**
     * The local server is started once per presenter. On IOException the presenter carries on
     * without it.
     */
    override fun onFirstViewAttach() {
        try {
            httpServer.g()
        } catch (e1: IOException) {
        }
    }

    /**
     * Closes c, then every connection's streams, then joins e. Any failure is logged at SEVERE
     * rather than thrown.
     */
    override fun onDestroy() {
        try {
            NanoHTTPD.e(httpServer.c)
            (httpServer.f as NanoHTTPD.g).run {
                // The loop iterates over a copy, so changes to b while streams close do not affect
                // it.
                for (c1 in ArrayList(b!!)) {
                    NanoHTTPD.e(c1.n)
                    NanoHTTPD.e(c1.o)
                }
            }
            if (httpServer.e != null) {
                httpServer.e.join()
            }
        } catch (e1: Exception) {
            NanoHTTPD.k.log(Level.SEVERE, "Could not stop all connections", e1)
        }
    }

    fun downloadHtml(url: String, facebookPageBody: String) {
        currentUrl = url

        httpServer.callbackEnabled = true

        // Cancelling first stops an older request's result from overwriting this one.
        cancelJob()

        downloadJob = presenterScope.launch {
            val formatNames = "en"
            // catch handles failures from submitPage and from onEach. A null message shows
            // nothing.
            flow { emit(api.submitPage(url, facebookPageBody, "", 1, formatNames, "example-android")) }
                .onEach { html ->
                    if (html.contains("VideoDownloaderPro does not support downloading from this website")) {
                        viewState.hideLoading()
                    } else {
                        viewState.showError(html)
                        // When the server is not running, "HttpServerIsAlive" is recorded as
                        // "false".
                        if (!(httpServer.c != null && httpServer.e != null && !httpServer.c.isClosed && httpServer.e.isAlive)) {
                            val controller = d.g.d.m.i.a().a.f
                            val keySet = try {
                                controller.d_5.b("HttpServerIsAlive", false.toString())
                                true
                            } catch (e1: IllegalArgumentException) {
                                val appContext = controller.a_5
                                // 调试版本直接抛出
                                if (appContext != null && (appContext.applicationInfo.flags and 2) != 0) {
                                    throw e1
                                }
                                b.c.c("Attempting to set custom attribute with null key, ignoring.")
                                false
                            }
                            // Attributes are sent on only when the key was set. The map passed on
                            // is a read-only view.
                            if (keySet) {
                                val map = Collections.unmodifiableMap(controller.d_5.a)
                                controller.e.b(d.g.d.m.j.g.w_2(controller, map))
                            }
                        }
                        httpServer.html = html
                        // html is assigned before the callback, so the callback sees the new page.
                        httpServer.requestCallback = ClearViewAction(this@BrowserPresenter)
                    }
                }
                .catch { e ->
                    e.printStackTrace()
                    val message = e.message
                    if (message != null) {
                        viewState.showUrl(message)
                    }
                }
                .collect()
        }
    }

    fun cancelJob() {
        if (downloadJob?.isActive == true) {
            downloadJob?.cancel()
        }
    }

}

/*
 * Drives the browser screen: it runs a local HTTP server from the first view attach until
 * destruction. On request, it submits a page to the media API and routes the returned HTML both to
 * the view and to the server. Each new request cancels the previous one, so only the latest page's
 * result reaches the view. Errors and unsupported sites become toasts through the view state.
 */
package com.example.savefromNew.browser

import android.os.Bundle
import app.browser.BrowserView
import app.browser.ClearViewAction
import analytics.AnalyticsManager
import app.media.MediaApi
import app.media.LocalServer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import java.io.IOException

class BrowserPresenter(arguments: Bundle,
private val api: MediaApi,
val httpServer: LocalServer,
val analyticsManager: AnalyticsManager
) : MvpPresenter<BrowserView>() {

    private var downloadJob: Job? = null

    var currentUrl: String = ""

    override fun onFirstViewAttach() {
        // An IOException on start is swallowed and the presenter carries on; downloadHtml later
        // records a crash-reporting key if the server is not alive.
        try {
            httpServer.start()
        } catch (e1: IOException) {
        }
    }

    /**
     * Stops the local server: its socket, every open connection, then its thread.
     */
    override fun onDestroy() {
        httpServer.stop()
    }

    fun downloadHtml(url: String, facebookPageBody: String) {
        currentUrl = url

        httpServer.callbackEnabled = true

        // Cancelling first means a slower earlier request cannot overwrite the view with a stale
        // page.
        cancelJob()

        downloadJob = presenterScope.launch {
            val formatNames = "en"
            // The flow emits exactly one value, the API response, so onEach handles that single
            // result and collect only drives it.
            flow { emit(api.submitPage(url, facebookPageBody, "", 1, formatNames, "example-android")) }
                .onEach { html ->
                    if (html.contains("VideoDownloaderPro does not support downloading from this website")) {
                        viewState.showNotSupportToast()
                    } else {
                        viewState.loadHtml(html)
                        // Records a crash-reporting key when the server is not running; the HTML
                        // is still handed to the server below.
                        if (!httpServer.isAlive) {
                            FirebaseCrashlytics.getInstance().setCustomKey("HttpServerIsAlive", false)
                        }
                        httpServer.html = html
                        httpServer.requestCallback = ClearViewAction(this@BrowserPresenter)
                    }
                }
                .catch { e ->
                    e.printStackTrace()
                    val message = e.message
                    if (message != null) {
                        viewState.toastError(message)
                    }
                }
                .collect()
        }
    }

    fun cancelJob() {
        // Cancels only a job that is still active; a finished or absent job is left alone.
        if (downloadJob?.isActive == true) {
            downloadJob?.cancel()
        }
    }

}

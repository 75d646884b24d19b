/*
 * Splash-screen commands, each run once and not replayed when the view reattaches.
 */
package app.activation.prefs

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface SplashView : MvpView {
    fun closeSplash()
    fun openNextScreen()
    fun showUpdateNotice(url: String)
}

/*
 * Tutorial screen run by a Moxy presenter taken from Koin. The presenter calls the view methods to
 * put a URL into both the address field and a JavaScript-enabled WebView, show the download
 * buttons and tooltips, or leave the screen. Home taps go through the presenter's view state to
 * goBack, and download taps go to the presenter.
 */
package app.presentation.badge

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import app.ui.binding.TutorialBinding
import com.example.savefromNew.main.MainActivity
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import org.koin.android.ext.android.get

class TutorialFragment : MvpAppCompatFragment(R.layout.fragment_tutorial),
    TutorialView {

    /**
     * Tag under which Moxy stores this presenter, so a recreated fragment gets the same instance
     * back.
     */
    private val key = TutorialPresenter::class.java.name + ".presenter"

    private val presenterDelegate = MoxyKtxDelegate(mvpDelegate, key) {
        get<TutorialPresenter>()
    }

    private val presenter: TutorialPresenter by presenterDelegate

    private val binding: TutorialBinding by viewBinding(TutorialBinding::bind)

    override fun returnToMain() {
        (activity as? MainActivity)?.onTutorialFinished()
    }

    override fun showSecondTooltip() {
        // The tooltip is hidden instead of shown when the fragment is not visible at the time of
        // the call.
        binding.rlSecondTooltip.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ivHome.setOnClickListener {
            presenter.viewState.goBack()
        }
        binding.btnDownload.setOnClickListener {
            presenter.downloadSample()
        }
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // The buttons appear only once the WebView reports full progress for the
                    // finished page.
                    if (view.progress == 100) {
                        presenter.viewState.showDownloadButtons(true)
                    }
                }
            }
        }
    }

    override fun showUrl(url: String) {
        binding.etUrl.setText(url)
        binding.webView.loadUrl(url)
    }

    override fun showDownloadButtons(visible: Boolean) {
        binding.llDownloadButtons.visibility = if(visible) View.VISIBLE else View.GONE
        binding.rlFirstTooltip.visibility = if(visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

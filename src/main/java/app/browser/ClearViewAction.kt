package app.browser

import com.example.savefromNew.browser.BrowserPresenter

class ClearViewAction(private val presenter: BrowserPresenter): ()->Unit
{
  // Clearing the view means showing the loading state.
  override fun invoke() = presenter.viewState.showLoading()
}

package app.browser

import com.example.savefromNew.browser.BrowserPresenter

class ClearViewAction(private val presenter: BrowserPresenter): ()->Unit
{
  // An unmatched request to the local server clears the download buttons.
  override fun invoke() = presenter.viewState.setErrorFromServer()
}

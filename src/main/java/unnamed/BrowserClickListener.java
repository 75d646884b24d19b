/*
 * Handles clicks for a browser screen, with one instance per button: the int given at construction
 * picks the branch in onClick. Every branch works on the BrowserFragment passed in, either reading
 * its current URL or selected download, or calling its listener, analytics and views.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.example.savefromNew.R.id;
import app.browser.BrowserFragment;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.util.Collections;

public final class BrowserClickListener implements View.OnClickListener {
    public final int action;
    public final BrowserFragment owner;

    public BrowserClickListener(int action, BrowserFragment owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 returns to home, reloads the fragment's current URL into the cached WebView and
        // then logs the main-screen event; 1 reloads through loadPage; 3 opens the downloads list.
        if (action != 0) {
            if (action == 1) {
                this.owner.loadPage(this.owner.currentUrl);
            } else if (action == 2) {
                DownloadObject downloadObject = this.owner.selectedDownload;
                if (downloadObject != null) {
                    this.owner.getAnalytics().logEvent(R.string.event_browser_download_mp3_click, Collections.emptyMap());
                    // The flag is set on the fragment's own selected object, so it stays set
                    // afterward, even when no listener is attached to start the download.
                    downloadObject.audioOnly = true;
                    BrowserFragment.BrowserFragmentListener listener = this.owner.getListener();
                    if (listener != null) {
                        listener.startDownload(downloadObject);
                    }
                }
            } else if (action == 3) {
                BrowserFragment.BrowserFragmentListener listener = this.owner.getListener();
                if (listener != null) {
                    listener.showDownloads();
                }
            } else {
                throw null;
            }
        } else {
            this.owner.showHome();
            ((WebView) this.owner.findCachedView(id.webView)).loadUrl(this.owner.currentUrl);
            this.owner.getAnalytics().logEvent(R.string.event_browser_main_screen_click, Collections.emptyMap());
        }
    }
}

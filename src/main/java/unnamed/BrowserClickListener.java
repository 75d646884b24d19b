package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.example.savefromNew.R.id;
import app.browser.BrowserFragment;
import analytics.AnalyticsManager;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.util.Collections;

/**
 * Browser actions: 0 go home and reload, 1 show the title, 2 download as MP3, 3 open downloads.
 * Owner is a BrowserFragment.
 */
public final class BrowserClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public BrowserClickListener(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                BrowserFragment browserFragment = (BrowserFragment) this.owner;
                browserFragment.showTitle(browserFragment.currentUrl);
            } else if (i == 2) {
                BrowserFragment browserFragment2 = (BrowserFragment) this.owner;
                DownloadObject downloadObject = browserFragment2.selectedDownload;
                // Without a selected download, nothing happens and nothing is logged.
                if (downloadObject != null) {
                    browserFragment2.getAnalyticsLazy().logEvent(R.string.event_browser_download_mp3_click, Collections.emptyMap());
                    // audioOnly is set on the shared DownloadObject itself before the download
                    // starts, so it stays on that object afterward.
                    downloadObject.audioOnly = true;
                    BrowserFragment.BrowserFragmentListener listener = ((BrowserFragment) this.owner).getListener();
                    if (listener != null) {
                        listener.startDownload(downloadObject);
                    }
                }
            } else if (i == 3) {
                BrowserFragment.BrowserFragmentListener listener2 = ((BrowserFragment) this.owner).getListener();
                if (listener2 != null) {
                    listener2.showDownloads();
                }
            } else {
                throw null;
            }
        } else {
            // The home view is shown before the current URL is reloaded into the cached WebView.
            ((BrowserFragment) this.owner).showHome();
            ((WebView) ((BrowserFragment) this.owner).findCachedView(id.webView)).loadUrl(((BrowserFragment) this.owner).currentUrl);
            ((BrowserFragment) this.owner).getAnalyticsLazy().logEvent(R.string.event_browser_main_screen_click, Collections.emptyMap());
        }
    }
}

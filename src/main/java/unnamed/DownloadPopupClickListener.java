package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import app.files.adapter.DownloadAdapter;

/**
 * Popup actions on a download row: 0 delete, 1 cancel, 2 restart. Owner is a DownloadHolder and
 * popup a PopupWindow.
 */
public final class DownloadPopupClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object popup;

    public DownloadPopupClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.owner = obj;
        this.popup = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DownloadAdapter.DownloadActionListener downloadActionListener;
        DownloadAdapter.DownloadActionListener downloadActionListener2;
        int i = this.action;
        if (i == 0) {
            // Position -1 means the holder is no longer bound, so the click is ignored and the
            // popup stays open.
            if (((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition() != -1) {
                downloadActionListener = ((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getListener();
                if (downloadActionListener != null) {
                    downloadActionListener.stopDownload(((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getItems().get(((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition()).currentDownloadObject);
                }
                ((DownloadAdapter.DownloadHolder) this.owner).dismissMenu((PopupWindow) this.popup);
            }
        } else if (i != 1) {
            if (i != 2) {
                throw null;
            }
            if (((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition() != -1) {
                DownloadAdapter.DownloadActionListener downloadActionListener3 = ((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getListener();
                if (downloadActionListener3 != null) {
                    // Restart is given the previous row index, clamped at 0; for example, position
                    // 3 passes 2 and position 0 passes 0.
                    downloadActionListener3.restartDownload(((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getItems().get(((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition()).currentDownloadObject, ((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition() != 0 ? ((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition() - 1 : 0);
                }
                ((DownloadAdapter.DownloadHolder) this.owner).dismissMenu((PopupWindow) this.popup);
            }
        } else if (((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition() != -1) {
            downloadActionListener2 = ((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getListener();
            if (downloadActionListener2 != null) {
                // The flag is true only when this is the sole item in the adapter.
                downloadActionListener2.deleteDownload(((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getItems().get(((DownloadAdapter.DownloadHolder) this.owner).getAdapterPosition()).currentDownloadObject, ((DownloadAdapter.DownloadHolder) this.owner).getAdapter().getItems().size() == 1);
            }
            // The popup is dismissed and the list refreshed even when no listener is set.
            ((DownloadAdapter.DownloadHolder) this.owner).dismissMenu((PopupWindow) this.popup);
        }
    }
}

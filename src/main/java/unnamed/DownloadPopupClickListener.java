/*
 * Turns a popup menu choice on a download row into a call on the adapter's action listener. It
 * passes the download object of the row's current item and then dismisses the popup through the
 * holder.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import app.files.adapter.DownloadAdapter;

/**
 * Popup actions on a download row: 0 stop, 1 delete, 2 restart.
 */
public final class DownloadPopupClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadAdapter.DownloadHolder owner;
    public final PopupWindow popup;

    public DownloadPopupClickListener(int action, DownloadAdapter.DownloadHolder owner, PopupWindow popup) {
        this.action = action;
        this.owner = owner;
        this.popup = popup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DownloadAdapter.DownloadActionListener downloadActionListener;
        if (action == 0) {
            // A position of -1 makes the click do nothing, not even dismiss the popup; the same
            // guard opens each branch. After a valid position the popup is dismissed even when no
            // listener is set.
            if (this.owner.getAdapterPosition() != -1) {
                downloadActionListener = this.owner.getAdapter().getListener();
                if (downloadActionListener != null) {
                    downloadActionListener.stopDownload(this.owner.getAdapter().getItems().get(this.owner.getAdapterPosition()).currentDownloadObject);
                }
                this.owner.dismissMenu(this.popup);
            }
        } else if (action != 1) {
            if (action != 2) {
                throw null;
            }
            if (this.owner.getAdapterPosition() != -1) {
                downloadActionListener = this.owner.getAdapter().getListener();
                if (downloadActionListener != null) {
                    // The second argument is the position one above this row, clamped at zero:
                    // position 3 gives 2, while positions 1 and 0 both give 0.
                    downloadActionListener.restartDownload(this.owner.getAdapter().getItems().get(this.owner.getAdapterPosition()).currentDownloadObject, this.owner.getAdapterPosition() != 0 ? this.owner.getAdapterPosition() - 1 : 0);
                }
                this.owner.dismissMenu(this.popup);
            }
        } else if (this.owner.getAdapterPosition() != -1) {
            downloadActionListener = this.owner.getAdapter().getListener();
            if (downloadActionListener != null) {
                // The flag is true only when the adapter holds exactly one item, that is, when the
                // row being deleted is the only one left.
                downloadActionListener.deleteDownload(this.owner.getAdapter().getItems().get(this.owner.getAdapterPosition()).currentDownloadObject, this.owner.getAdapter().getItems().size() == 1);
            }
            this.owner.dismissMenu(this.popup);
        }
    }
}

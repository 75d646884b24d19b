/*
 * Runs one audio-row popup action per instance on the item captured at construction. It forwards
 * the item to the adapter's listener when one is set, logs the choice through the view holder and
 * closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import app.audio.AudioAdapter;

import com.example.savefromNew.common.model.FileManagerItem;

/**
 * Handles one popup action per instance: 0 share, 1 rename, 2 delete.
 */
public final class PopupActionClickListener implements View.OnClickListener {
    public final int action;
    public final FileManagerItem item;
    public final AudioAdapter.AudioViewHolder owner;
    public final PopupWindow popup;

    public PopupActionClickListener(int action, AudioAdapter.AudioViewHolder owner, FileManagerItem item, PopupWindow popup) {
        this.action = action;
        this.owner = owner;
        this.item = item;
        this.popup = popup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (action != 0) {
            if (action == 1) {
                AudioAdapter.Listener listener = this.owner.getAdapter().getListener();
                if (listener != null) {
                    // The false argument is passed for both rename and share; delete takes only
                    // the item.
                    listener.onRenameRequested(this.item, false);
                }
                // Logging and dismissal happen even with no listener attached. The event is keyed
                // by the clicked view's id together with the item's extension, so each menu entry
                // logs under its own id.
                this.owner.logMenuEvent(view.getId(), this.item.mExtension);
                this.popup.dismiss();
            } else if (action == 2) {
                AudioAdapter.Listener listener = this.owner.getAdapter().getListener();
                if (listener != null) {
                    listener.onDeleteRequested(this.item);
                }
                this.owner.logMenuEvent(view.getId(), this.item.mExtension);
                this.popup.dismiss();
            } else {
                throw null;
            }
        } else {
            AudioAdapter.Listener listener = this.owner.getAdapter().getListener();
            if (listener != null) {
                listener.onShareRequested(this.item, false);
            }
            this.owner.logMenuEvent(view.getId(), this.item.mExtension);
            this.popup.dismiss();
        }
    }
}

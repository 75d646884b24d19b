package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import app.audio.AudioAdapter;

import com.example.savefromNew.common.model.FileManagerItem;

/**
 * Handles one popup action per instance: 0 share, 1 rename, 2 delete. Owner must be an
 * AudioViewHolder, item a FileManagerItem and popup a PopupWindow.
 */
public final class PopupActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object item;
    public final Object owner;
    public final Object popup;

    public PopupActionClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.action = i;
        this.owner = obj;
        this.item = obj2;
        this.popup = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                // A missing adapter listener skips the rename but still logs the menu event and
                // closes the popup.
                AudioAdapter.Listener listener = ((AudioAdapter.AudioViewHolder) this.owner).getAdapter().getListener();
                if (listener != null) {
                    listener.onRenameRequested((FileManagerItem) this.item, false);
                }
                AudioAdapter.AudioViewHolder audioViewHolder = (AudioAdapter.AudioViewHolder) this.owner;
                int id = view.getId();
                String str = ((FileManagerItem) this.item).mExtension;
                // The click is logged with the clicked view's id and the file extension, so the
                // same event serves all three actions.
                audioViewHolder.logMenuEvent(id, str);
                ((PopupWindow) this.popup).dismiss();
            } else if (i == 2) {
                AudioAdapter.Listener listener2 = ((AudioAdapter.AudioViewHolder) this.owner).getAdapter().getListener();
                if (listener2 != null) {
                    listener2.onDeleteRequested((FileManagerItem) this.item);
                }
                AudioAdapter.AudioViewHolder audioViewHolder2 = (AudioAdapter.AudioViewHolder) this.owner;
                int id2 = view.getId();
                String str2 = ((FileManagerItem) this.item).mExtension;
                audioViewHolder2.logMenuEvent(id2, str2);
                ((PopupWindow) this.popup).dismiss();
            } else {
                // Actions other than 0, 1 and 2 throw a NullPointerException.
                throw null;
            }
        } else {
            AudioAdapter.Listener listener3 = ((AudioAdapter.AudioViewHolder) this.owner).getAdapter().getListener();
            if (listener3 != null) {
                // Share and rename pass false as their second argument; delete takes only the
                // item.
                listener3.onShareRequested((FileManagerItem) this.item, false);
            }
            AudioAdapter.AudioViewHolder audioViewHolder3 = (AudioAdapter.AudioViewHolder) this.owner;
            int id3 = view.getId();
            String str3 = ((FileManagerItem) this.item).mExtension;
            audioViewHolder3.logMenuEvent(id3, str3);
            ((PopupWindow) this.popup).dismiss();
        }
    }
}

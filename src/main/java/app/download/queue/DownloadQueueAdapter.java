/*
 * Shows queued downloads in a RecyclerView, filling each row's file name, type icon, format label,
 * status and no-sound marker from the DownloadObject at its position. Each bind starts a
 * VideoThumbnailLoader thread, which may later replace the placeholder icon with a frame taken
 * from the source URL. A row whose isDirectLink flag is set is shown as canceled, with a menu
 * offering restart and delete; other rows are shown as waiting, with a delete-only menu. The menus
 * hand the chosen item to the two listeners and do not change the list themselves.
 */
package app.download.queue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import app.callbacks.DownloadActionListener;
import app.callbacks.DownloadProgressListener;
import ui.directorypath.holder.CompactFileViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import androidx.appcompat.widget.PopupMenu;

public class DownloadQueueAdapter extends RecyclerView.Adapter {
    /**
     * The list passed in is used directly; positions captured at bind time index into it when a
     * menu item is clicked later.
     */
    public ArrayList<DownloadObject> items;
    public final Fragment fragment;
    public final DownloadActionListener deleter;
    public final DownloadProgressListener restarter;


    public DownloadQueueAdapter(ArrayList<DownloadObject> downloads, Fragment hostFragment, DownloadActionListener actionListener, DownloadProgressListener downloadProgressListener){
        items=downloads;
        fragment=hostFragment;
        deleter=actionListener;
        restarter=downloadProgressListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflated without attaching to the parent, since RecyclerView adds the view itself.
        View itemListRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_download_queue, viewGroup, false);
        return new CompactFileViewHolder(itemListRow);
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position){
        CompactFileViewHolder holder=(CompactFileViewHolder) viewHolder;
        // A null entry is skipped, so no field of the holder is set for it.
        if (items.get(position)!=null){
            holder.titleText.setText(items.get(position).fileName);
            // extraInfo must be non-null here, because a switch on a null String throws
            // NullPointerException; MP3 and JPG get their own icons, and any other value gets the
            // video icon.
            switch(items.get(position).extraInfo){
                case "MP3":
                    Glide.with(fragment).load(R.drawable.ic_noun_audio_folder_1).into(holder.typeIcon);break;
                case "JPG":
                    Glide.with(fragment).load(R.drawable.ic_noun_image_folder_1).into(holder.typeIcon);break;
                default:
                    Glide.with(fragment).load(R.drawable.ic_noun_video_folder_1).into(holder.typeIcon);break;
            }
            // Started on every bind, after the placeholder is set, so a frame that loads later
            // replaces it; each rebind of a holder starts another thread for the same ImageView.
            new VideoThumbnailLoader(DownloadQueueAdapter.this, items.get(position).sourceUrl, holder.typeIcon).start();
            // The match is case sensitive, so "mp3" falls to the default and gets an empty format
            // label.
            switch (items.get(position).extraInfo) {
                case "MP3":
                    holder.formatText.setText("audio/mpeg");
                    break;
                case "3GP":
                    holder.formatText.setText("video/3gp");
                    break;
                case "WEBM":
                    holder.formatText.setText("video/webm");
                    break;
                case "JPG":
                    holder.formatText.setText("document/jpg");
                    break;
                case "MP4":
                    holder.formatText.setText("video/mp4");
                    break;
                default:
                    holder.formatText.setText("");
                    break;
            }
            // The kebab icon and a long press on the row open the same menu, chosen by this flag.
            if (items.get(position).isDirectLink){
                holder.statusText.setText(fragment.getResources().getString(R.string.canceled));
                holder.statusText.setTextColor(fragment.getResources().getColor(R.color.download_queue_status_canceled));
                // The lambda keeps the bind-time position, not the holder's current one.
                holder.menuIcon.setOnClickListener(v -> showCanceledMenu(v,position));

                holder.itemClickArea.setOnLongClickListener(v -> {
                    showCanceledMenu(v,position);
                    return true;
                });
            }
            else {
                holder.statusText.setText(fragment.getResources().getString(R.string.waiting_in_queue));
                holder.statusText.setTextColor(fragment.getResources().getColor(R.color.download_queue_status_waiting));
                holder.menuIcon.setOnClickListener(v -> showQueueMenu(v,position));

                holder.itemClickArea.setOnLongClickListener(v -> {
                    showQueueMenu(v,position);
                    return true;
                });
            }

            // The visibility is set in both branches because holders are reused and would
            // otherwise keep an earlier row's state.
            if (items.get(position).isStreaming){
                holder.noSoundIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.noSoundIcon.setVisibility(View.GONE);
            }
        }
    }


    public final void showQueueMenu(View v, final int position){
        // Without an attached context no menu is shown, and the click does nothing.
        if (fragment.getContext()!=null) {
            PopupMenu popup = new PopupMenu(fragment.getContext(), v);
            popup.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.action_delete) {
                    // Deletion is left to the listener; the list is not changed here.
                    deleter.onDownloadAction(items.get(position));
                    return true;
                } else {
                    return false;
                }
            });
            popup.getMenuInflater().inflate(R.menu.waiting_in_queue_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }


    public final void showCanceledMenu(View v, final int position){
        if (fragment.getContext()!=null) {
            PopupMenu popup = new PopupMenu(fragment.getContext(), v);
            popup.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.action_restart) {
                    // Restart hands the item and its bind-time position to the progress listener;
                    // an empty list skips the call but still consumes the click.
                    if (!items.isEmpty()){
                        restarter.onDownloadProgress(items.get(position), position);
                    }
                    return true;
                }
                else if (itemId == R.id.action_delete) {
                    if (!items.isEmpty()) {
                        deleter.onDownloadAction(items.get(position));
                    }
                    return true;
                }
                else {
                    // Returning false leaves any other menu item unhandled.
                    return false;
                }
            });
            popup.getMenuInflater().inflate(R.menu.canceled_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }


}

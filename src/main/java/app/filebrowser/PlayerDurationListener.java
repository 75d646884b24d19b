package app.filebrowser;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import com.example.savefromNew.App;
import com.example.savefromNew.common.model.FileManagerItem;

import com.google.android.exoplayer2.Player;
import player.ExoPlayerManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * When playback moves to a new item, shows that item's name and duration in the help bar and makes
 * it visible.
 */
public class PlayerDurationListener  implements Player.EventListener {
    public final TextView nameView;
    public final TextView durationView;
    public final ConstraintLayout container;

    public PlayerDurationListener(PlayerScreen playerScreen, TextView playerRecognizedTextView, TextView songDuration, ConstraintLayout playerHelpBarContainer) {
        this.nameView = playerRecognizedTextView;
        this.durationView = songDuration;
        this.container = playerHelpBarContainer;
    }

    @Override
    public void onPositionDiscontinuity(
            int reason) {
        // the player moved on to the next item
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            Boolean next = false;
            // Playlist and current title come from the shared player manager; App.playerManager must be
            // an ExoPlayerManager or this cast throws.
            ArrayList<FileManagerItem> songsInDirectory = ((ExoPlayerManager)App.playerManager).items;
            // Fallback item with an empty name, shown if the current title is not found in the
            // playlist.
            FileManagerItem nextSong = new FileManagerItem("");
            LiveData<String> nameListener = ((ExoPlayerManager)App.playerManager).titleSubject;
            if (nameListener != null) {
                String currentName = nameListener.getValue();
                if(songsInDirectory != null) {
                    for(int i=0;i<songsInDirectory.size();i++) {
                        // For a match, takes the entry after it; `next` is never set true here, so
                        // the else branch runs. A match on the last entry keeps the fallback, and
                        // a null mName throws NullPointerException.
                        if (songsInDirectory.get(i).mName.equals(currentName)) {
                            if (next) {
                                nextSong = songsInDirectory.get(i);
                            } else if (i + 1 < songsInDirectory.size()) {
                                nextSong = songsInDirectory.get(i + 1);
                            }
                        }
                    }
                }
            }
            nameView.setText(nextSong.mName);
            // Formats as m:ss, for example 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
            // shown as "2:05".
            durationView.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(nextSong.mDuration),
                    TimeUnit.MILLISECONDS.toSeconds(nextSong.mDuration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(nextSong.mDuration))));
            container.setVisibility(View.VISIBLE);

        }

    }

}

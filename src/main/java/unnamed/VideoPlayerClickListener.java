/*
 * Handles clicks on the video player screen, with one instance per control chosen by the int given
 * at construction: 0 shows the next guide step, 1 toggles mute, 2 goes back, 3 closes the guide, 4
 * toggles play and pause, and 5 plays the next item. Player state lives in the shared
 * App.playerManager, so every screen using it sees the same mute flag, saved volume and player.
 * owner is cast to VideoPlayerActivity in the branches that touch the screen.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import app.prefs.PrefsManager;
import player.ExoPlayerManager;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class VideoPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public VideoPlayerClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int windowIndex;
        if (action != 0) {
            SimpleExoPlayer player = null;
            if (action == 1) {
                ExoPlayerManager exoPlayerManager = (ExoPlayerManager) App.playerManager;
                // When muted, the saved volume is restored and the flag cleared; otherwise the
                // current volume is saved before muting to zero.
                if (exoPlayerManager.isMuted) {
                    // If no player exists the muted flag stays true, yet the icon still switches
                    // to the unmuted look.
                    SimpleExoPlayer mutedPlayer = exoPlayerManager.exoPlayer;
                    if (mutedPlayer != null) {
                        mutedPlayer.setVolume(exoPlayerManager.volume);
                        exoPlayerManager.isMuted = false;
                    }
                    ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off);
                    ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setBackground(null);
                    return;
                }
                SimpleExoPlayer playingPlayer = exoPlayerManager.exoPlayer;
                if (playingPlayer != null) {
                    player = playingPlayer;
                }
                if (player != null) {
                    // The volume is saved before it is zeroed, so a volume of 0.6 is stored and
                    // later restored as 0.6 rather than the zero the player holds while muted.
                    exoPlayerManager.volume = player.getVolume();
                    player.setVolume(0.0f);
                    exoPlayerManager.isMuted = true;
                }
                ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off_black);
                ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setBackgroundResource(R.drawable.volume_off_bg);
            } else if (action == 2) {
                ((VideoPlayerActivity) this.owner).onBackPressed();
            } else if (action == 3) {
                ((VideoPlayerActivity) this.owner).hideControls();
                // Stores true under VIDEO_GUIDE; apply queues the write without blocking the
                // click.
                SharedPreferences.Editor editor = ((PrefsManager) App.storage).prefs.edit();
                editor.putBoolean(PrefsManager.Key.VIDEO_GUIDE.value, true);
                editor.apply();
                SimpleExoPlayer currentPlayer = ((ExoPlayerManager) App.playerManager).exoPlayer;
                // The seek is skipped when there is no player or the current window index is -1.
                if (!(currentPlayer == null || (windowIndex = currentPlayer.getCurrentWindowIndex()) == -1)) {
                    // seek to the start of the current window
                    currentPlayer.seekTo(windowIndex, C.TIME_UNSET);
                }
            } else if (action == 4) {
                ((ExoPlayerManager) App.playerManager).exoPlayer.setPlayWhenReady(!((ExoPlayerManager) App.playerManager).exoPlayer.getPlayWhenReady());
            } else if (action == 5) {
                ((ExoPlayerManager) App.playerManager).playNext();
            } else {
                throw null;
            }
        } else {
            ((VideoPlayerActivity) this.owner).showNextGuide();
        }
    }
}

package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import app.prefs.PrefsManager;
import player.ExoPlayerManager;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Handles player controls by action: 0 show guide, 1 toggle mute, 2 back, 3 close guide, 4 play or
 * pause, 5 next. Owner is a VideoPlayerActivity.
 */
public final class VideoPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public VideoPlayerClickListener(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int y;
        int i = this.action;
        if (i != 0) {
            SimpleExoPlayer q0Var = null;
            if (i == 1) {
                ExoPlayerManager exoPlayerManager = (ExoPlayerManager) App.settings;
                // isReady marks the muted state here: when it is set, the saved volume is restored
                // and the flag cleared; otherwise the current volume is saved before muting to
                // zero.
                if (exoPlayerManager.isReady) {
                    SimpleExoPlayer q0Var2 = exoPlayerManager.exoPlayer;
                    if (q0Var2 != null) {
                        q0Var2.setVolume(exoPlayerManager.volume);
                        exoPlayerManager.isReady = false;
                    }
                    ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off);
                    ImageButton imageButton = ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume;
                    // Clearing the background undoes the muted background set when muting.
                    imageButton.setBackground(null);
                    return;
                }
                SimpleExoPlayer q0Var3 = exoPlayerManager.exoPlayer;
                if (q0Var3 != null) {
                    q0Var = q0Var3;
                }
                if (q0Var != null) {
                    // The volume must be saved before it is set to zero so that unmuting can
                    // restore it.
                    exoPlayerManager.volume = q0Var.getVolume();
                    q0Var.setVolume(0.0f);
                    exoPlayerManager.isReady = true;
                }
                ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off_black);
                ((VideoPlayerActivity) this.owner).getControlBinding().ivVolume.setBackgroundResource(R.drawable.volume_off_bg);
            } else if (i == 2) {
                ((VideoPlayerActivity) this.owner).onBackPressed();
            } else if (i == 3) {
                ((VideoPlayerActivity) this.owner).hideControls();
                // The guide-seen flag is stored with apply, which writes asynchronously, so the
                // guide is not shown again on later launches.
                SharedPreferences prefs = ((PrefsManager) App.storage).prefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PrefsManager.Key.VIDEO_GUIDE.value, true);
                editor.apply();
                SimpleExoPlayer q0Var4 = ((ExoPlayerManager) App.settings).exoPlayer;
                // An index of -1 means there is no current window, so the seek is skipped.
                if (!(q0Var4 == null || (y = q0Var4.getCurrentWindowIndex()) == -1)) {
                    // seek to the start of the current window (unset position)
                    q0Var4.seekTo(y, -9223372036854775807L);
                }
            } else if (i == 4) {
                ((ExoPlayerManager) App.settings).exoPlayer.setPlayWhenReady(!((ExoPlayerManager) App.settings).exoPlayer.getPlayWhenReady());
            } else if (i == 5) {
                ((ExoPlayerManager) App.settings).playNext();
            } else {
                throw null;
            }
        } else {
            ((VideoPlayerActivity) this.owner).showNextGuide();
        }
    }
}

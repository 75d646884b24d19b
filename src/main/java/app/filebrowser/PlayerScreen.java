package app.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.App;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import player.ExoPlayerManager;

/**
 * The collapsed player bar of the main screen: the current title, its duration and the elapsed
 * time of the shared player, with pause, resume and close.
 */
public class PlayerScreen {

    /**
     * Minutes do not wrap at 60, and negative input shows 0:00. For example, 3,725,000 ms gives
     * 62:05. An unknown ExoPlayer duration is negative, so it also shows 0:00.
     */
    static String formatTime(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.max(0, millis));
        return String.format(Locale.US, "%d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(Math.max(0, millis)) - minutes * 60);
    }

    /**
     * Shows the bar for the running player, or hides it when there is none. The elapsed time ticks
     * once a second while the "collapsed_players_timer_is_running" flag stays set.
     */
    public void showCollapsedPlayer(Activity activity, TextView timeView, ImageView pauseView, ImageView resumeView,
                                    TextView nameView, TextView durationView, ConstraintLayout bar) {
        // This cast throws if App.playerManager is not an ExoPlayerManager.
        ExoPlayerManager manager = (ExoPlayerManager) App.playerManager;
        SimpleExoPlayer player = manager.exoPlayer;
        if (player == null) {
            bar.setVisibility(View.GONE);
            return;
        }
        bar.setVisibility(View.VISIBLE);
        nameView.setText(manager.titleSubject != null ? manager.titleSubject.getValue() : "");
        durationView.setText(formatTime(player.getDuration()));
        pauseView.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
        resumeView.setVisibility(player.getPlayWhenReady() ? View.GONE : View.VISIBLE);
        player.addListener(new PlayerDurationListener(this, nameView, durationView, bar));

        SharedPreferences prefs = activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        // The flag is set before the first tick is posted, because the runnable stops as soon as
        // it reads false.
        prefs.edit().putBoolean("collapsed_players_timer_is_running", true).apply();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimpleExoPlayer current = manager.exoPlayer;
                // The loop ends for good once the player is null or the flag is cleared. Nothing
                // posts it again after that.
                if (current == null || !prefs.getBoolean("collapsed_players_timer_is_running", false)) return;
                timeView.setText(formatTime(current.getCurrentPosition()));
                // The position is read once per second, so the shown time can lag by up to a
                // second.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /** Pause and resume drive the shared player; close stops it with a reset, which takes its notification down, and hides the bar. */
    public void bindCollapsedPlayer(Activity activity, ImageView closeView, ImageView pauseView, ImageView resumeView,
                                    ConstraintLayout bar) {
        ExoPlayerManager manager = (ExoPlayerManager) App.playerManager;
        pauseView.setOnClickListener(v -> {
            if (manager.exoPlayer != null) manager.exoPlayer.setPlayWhenReady(false);
            pauseView.setVisibility(View.GONE);
            resumeView.setVisibility(View.VISIBLE);
        });
        resumeView.setOnClickListener(v -> {
            if (manager.exoPlayer != null) manager.exoPlayer.setPlayWhenReady(true);
            resumeView.setVisibility(View.GONE);
            pauseView.setVisibility(View.VISIBLE);
        });
        closeView.setOnClickListener(v -> {
            // The flag is cleared first so the ticking runnable stops on its next run. apply
            // updates the in-memory value at once.
            activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit()
                    .putBoolean("collapsed_players_timer_is_running", false).apply();
            if (manager.exoPlayer != null) manager.exoPlayer.stop(true);
            // release runs even when exoPlayer is already null.
            manager.release();
            App.isDownloadInProgress = false;
            bar.setVisibility(View.GONE);
        });
    }
}

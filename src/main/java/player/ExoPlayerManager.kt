package player

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.example.savefromNew.common.model.FileManagerItem
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import java.util.ArrayList

/**
 * Builds and tears down the shared player and forwards player events to the listener and the title
 * subject.
 */
class ExoPlayerManager : PlayerContract, Player.EventListener {
    var exoPlayer: SimpleExoPlayer? = null
    lateinit var context: Context
    var listener: PlaybackListener? = null
    var titleSubject: MutableLiveData<String>? = null

    var playlist: ArrayList<FileManagerItem>? = null
    var isReady = false
    var volume = 0f

    fun getPlayer(): ExoPlayer? {
        return exoPlayer
    }

    fun createPlayer(context: Context): ExoPlayer {
        this.context = context

        // the bandwidth meter is shared between all players; falls back to the main looper when
        // the calling thread has none
        exoPlayer = SimpleExoPlayer.Builder(this.context, DefaultRenderersFactory(this.context))
            .setTrackSelector(DefaultTrackSelector(this.context))
            .setLoadControl(DefaultLoadControl())
            .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this.context))
            .setLooper(Looper.myLooper() ?: Looper.getMainLooper())
            .build()

        // Non-null here because it was assigned just above.
        return exoPlayer!!
    }

    fun release() {
        // Stops playback, then releases the player, its playback thread, surface and media source
        exoPlayer?.playWhenReady = false
        exoPlayer?.release()
        // Resets manager state so a later createPlayer starts fresh.
        playlist = null
        volume = 0f
        isReady = false
    }

    override fun onPlaybackSuppressionReasonChanged(state: Int) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // 0: playback moved on to another playlist item
        if (reason == 0) {
            listener?.onPlay()
            listener?.onStop2()
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        if (playWhenReady) {
            listener?.onPlay()
        } else {
            listener?.onPause()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    }

    /**
     * Track changes mark a new item, so the title is refreshed.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        updateTitle()
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSeekProcessed() {
    }

    override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
    }

    override fun onIsPlayingChanged(boolean: Boolean) {
    }

    private fun updateTitle() {
        // Uses index 0 when there is no player; an index past the playlist throws.
        playlist?.let { playlist ->
            titleSubject?.setValue(playlist[exoPlayer?.currentWindowIndex ?: 0].mName)
        }
    }

    interface PlaybackListener {

        fun onPause()

        fun onStop2()

        fun onPlay()

    }
}

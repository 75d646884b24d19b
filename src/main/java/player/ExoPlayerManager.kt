/*
 * Builds and holds one ExoPlayer and relays its events. The Player.EventListener callbacks forward
 * play, pause and automatic item changes to the PlaybackListener. Track changes push the current
 * item's name into titleSubject. items, listener and titleSubject are public fields set from
 * outside. Each is null-checked, so an update is skipped while its field is unset.
 */
package player

import android.content.Context
import android.os.Looper
import android.view.View
import unnamed.VideoPlayerClickListener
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

class ExoPlayerManager : PlayerContract, Player.EventListener {
    /**
     * Null until createPlayer runs; PreviousClickListener also reads this field directly through
     * App.playerManager.
     */
    @JvmField var exoPlayer: SimpleExoPlayer? = null
    /**
     * Reading this before createPlayer throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    @JvmField var listener: PlaybackListener? = null
    @JvmField var titleSubject: MutableLiveData<String>? = null

    /**
     * Must be in the player's window order, because updateTitle indexes it by currentWindowIndex.
     */
    @JvmField var items: ArrayList<FileManagerItem>? = null
    @JvmField var isMuted = false
    @JvmField var volume = 0f

    fun getPlayer(): ExoPlayer? {
        return exoPlayer
    }

    /**
     * Each call builds a new player and replaces the stored one.
     */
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

        // Not null here, since the field was assigned just above.
        return exoPlayer!!
    }

    /** Mutes or unmutes the player; the view is the volume button of the player screen. */
    fun toggleVolume(view: View) = VideoPlayerClickListener(1, view.context).onClick(view)

    /** Moves on to the next item of the playlist, if there is one. */
    fun playNext() {
        // hasNext depends on the repeat mode; without repeat it is false on the last item, so that
        // item simply keeps playing.
        exoPlayer?.let { if (it.hasNext()) it.next() }
    }

    fun release() {
        // Stops playback, then releases the player, its playback thread, surface and media source
        exoPlayer?.playWhenReady = false
        exoPlayer?.release()
        // With items cleared, updateTitle does nothing until a new playlist is set.
        items = null
        volume = 0f
        isMuted = false
    }

    override fun onPlaybackSuppressionReasonChanged(state: Int) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
        // playback moved on to another playlist item
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            listener?.onPlay()
            listener?.onStopped()
        }
    }

    /**
     * Goes only by playWhenReady, so buffering, ended or idle states with playWhenReady true are
     * still reported as play.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        if (playWhenReady) {
            listener?.onPlay()
        } else {
            listener?.onPaused()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        updateTitle()
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSeekProcessed() {
    }

    override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    fun updateTitle() {
        // Falls back to index 0 when there is no player; an index past the end of the list throws
        // IndexOutOfBoundsException.
        items?.let { playlist ->
            titleSubject?.setValue(playlist[exoPlayer?.currentWindowIndex ?: 0].mName)
        }
    }

    interface PlaybackListener {

        fun onPaused()

        fun onStopped()

        fun onPlay()

    }
}

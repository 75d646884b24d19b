package player

import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.Surface
import com.example.savefromNew.common.model.FileManagerItem
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import d.g.b.c.a0_2
import d.g.b.c.c1.j
import d.g.b.c.e1.e
import d.g.b.c.e1.m
import d.g.b.c.h0
import d.g.b.c.j0
import d.g.b.c.k0
import d.g.b.c.q0
import d.g.b.c.r0
import d.g.b.c.u_2
import d.g.b.c.w_2
import d.g.b.c.x_2
import d.g.b.c.y_2
import d.g.b.c.z_2
import t.a0.t_2
import t.q.q_2
import java.util.ArrayList
import java.util.Collections

/**
 * Builds and tears down the shared player and forwards player events to the listener and the title
 * subject.
 */
class ExoPlayerManager : PlayerContract, k0.a {
    var exoPlayer: q0? = null
    lateinit var context: Context
    var listener: PlaybackListener? = null
    var titleSubject: q_2<String>? = null

    var playlist: ArrayList<FileManagerItem>? = null
    var isReady = false
    var volume = 0f

    fun getPlayer(): x_2? {
        return exoPlayer
    }

    fun createPlayer(context: Context): x_2 {
        this.context = context

        val bandwidthMeter: e
        val renderersFactory: w_2
        val trackSelector: DefaultTrackSelector
        val loadControl: u_2
        val analyticsCollector: d.g.b.c.s0.a.a_2
        val looper: Looper
        renderersFactory = w_2(this.context)
        trackSelector = DefaultTrackSelector()
        loadControl = u_2()
        // the bandwidth meter is shared between all players
        bandwidthMeter = synchronized(t_2::class.java) {
            if (t_2.a_5 == null) {
                val context = this.context
                val builder = m.a(context)
                t_2.a_5 = m(builder.a, builder.b, builder.c, builder.d_5, builder.e_3)
            }
            t_2.a_5
        }

        analyticsCollector = d.g.b.c.s0.a.a_2()
        // Falls back to the main looper when the calling thread has none.
        looper = Looper.myLooper() ?: Looper.getMainLooper()
        exoPlayer = q0(
            this.context,
            renderersFactory,
            trackSelector,
            loadControl,
            null,
            bandwidthMeter,
            analyticsCollector,
            looper
        )

        // Non-null here because it was assigned just above.
        return exoPlayer!!
    }

    fun release() {
        // Stops playback before the release steps.
        exoPlayer?.m(false)
        // releases the player, its playback thread, surface and media source
        exoPlayer?.let { player ->
            player.T()
            player.n.a(true)
            val impl: y_2 = player.c ?: throw NullPointerException()
            Log.i(
                "ExoPlayerImpl",
                "Release " + Integer.toHexString(System.identityHashCode(impl)) + " [" +
                        "ExoPlayerLib/2.10.7" + "] [" + d.g.b.c.f1.a0_2.e + "] [" +
                        a0_2.b() + "]"
            )
            val internalPlayer: z_2 = impl.f
            synchronized(internalPlayer) {
                // J is the flag the playback thread sets once it has released; skipping the wait
                // would clear state while that thread still runs.
                if (!internalPlayer.J) {
                    // Sends message 7 to the playback thread, then blocks until J is set.
                    internalPlayer.t_3.c(7)
                    var interrupted = false
                    while (!internalPlayer.J) {
                        try {
                            (internalPlayer as Object).wait()
                        } catch (ignored: InterruptedException) {
                            interrupted = true
                        }
                    }
                    // Restores the interrupt flag so callers can still see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            impl.e.removeCallbacksAndMessages(null)
            impl.t_3 = impl.J(false, false, 1)
            player.L()
            val surface: Surface? = player.q
            if (surface != null) {
                // The surface is released only when r_2 is set; otherwise it is just dropped.
                if (player.r_2) {
                    surface.release()
                }
                player.q = null
            }
            val mediaSource = player.A
            if (mediaSource != null) {
                mediaSource.f(player.m)
                player.A = null
            }
            if (player.G) {
                throw NullPointerException()
            }
            player.l.e(player.m)
            player.B = Collections.emptyList()
        }
        // Resets manager state so a later createPlayer starts fresh.
        playlist = null
        volume = 0f
        isReady = false
    }

    override fun B(state: Int) {
    }

    override fun f(reason: Int) {
        // 0: playback moved on to another playlist item
        if (reason == 0) {
            listener?.onPlay()
            listener?.onStop2()
        }
    }

    override fun l(playWhenReady: Boolean, state: Int) {
        if (playWhenReady) {
            listener?.onPlay()
        } else {
            listener?.onPause()
        }
    }

    override fun r(error: ExoPlaybackException?) {
    }

    override fun A(timeline: r0?, manifest: Any?, reason: Int) {
    }

    /**
     * Track changes mark a new item, so the title is refreshed.
     */
    override fun H(trackGroups: TrackGroupArray?, trackSelections: j?) {
        updateTitle()
    }

    override fun e(shuffleModeEnabled: Boolean) {
    }

    override fun c() {
    }

    override fun J(parameters: h0?) {
    }

    override fun v(boolean: Boolean) {
    }

    private fun updateTitle() {
        // Uses index 0 when there is no player; an index past the playlist throws.
        playlist?.let { playlist ->
            titleSubject?.i(playlist[exoPlayer?.d() ?: 0].mName)
        }
    }

    interface PlaybackListener {

        fun onPause()

        fun onStop2()

        fun onPlay()

    }

    override fun L(isLoading: Boolean) {
        j0.a(this, isLoading)
    }

    override fun o(repeatMode: Int) {
        j0.d(this, repeatMode)
    }
}

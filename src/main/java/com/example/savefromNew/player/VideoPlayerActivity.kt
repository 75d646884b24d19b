/*
 * Plays local video or audio through the shared player held by `App.playerManager`. It takes
 * either a single shared or viewed URI or a "files" playlist extra. `onCreate` wires the bindings
 * and click handlers, then `setupPlayer` builds the media source and `updateItems` picks video or
 * audio mode; audio mode also starts a media notification. The activity registers as the manager's
 * PlaybackListener in `onResume` and reacts to pause and play, while a one-second timer and the
 * pause callback show a "next item" guide. The static App flags `isDownloadInProgress` and
 * `isCopyMode` decide whether the player is rebuilt on creation and released on exit.
 */
package com.example.savefromNew.player

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.support.v4.media.session.MediaSessionCompat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.PlayerControlsBinding
import app.ui.binding.VideoPlayerBinding
import app.prefs.PrefsManager
import player.ComingSoonListener
import player.ExoPlayerManager
import player.PlayerState as PlayerViewModel
import player.PreviousClickListener
import player.ReminderObserver
import player.TitleObserver
import player.UiThreadRunnable
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.Timer
import kotlin.concurrent.timerTask
import app.util.AdBannerHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import android.os.Build
import android.text.Html
import androidx.core.net.toFile
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * It is its own PlaybackListener (pause, play and stop callbacks from the player manager) and its
 * own touch listener for swipe-to-close in audio mode.
 */
class VideoPlayerActivity : AppCompatActivity(), ExoPlayerManager.PlaybackListener, View.OnTouchListener {
    /**
     * Both bindings resolve lazily from the activity's root view, so they are first read only
     * after `setContentView` in `onCreate`.
     */
    val binding: VideoPlayerBinding by viewBinding(ActivityBindingFactory())
    val controlBinding: PlayerControlsBinding by viewBinding(ControlBindingFactory())
    lateinit var viewModel: PlayerViewModel

    /**
     * Created in `onCreate` and handed to the player manager as `titleSubject` in
     * `bindPlayerListeners`; each new value updates the visible title, or the art in audio mode.
     */
    lateinit var titles: MutableLiveData<String>
    var timer: Timer? = null
    /**
     * Set only by `onBackPressed`. `onStop` uses it to release the player only when the user is
     * leaving, not when the screen is simply backgrounded.
     */
    var isExiting = false
    var playerNotificationManager: PlayerNotificationManager? = null
    /**
     * Y position of the last ACTION_DOWN, compared against ACTION_UP in `onTouch`.
     */
    var touchStartY = 0f

    /**
     * Looks up the file's album in MediaStore by absolute path, restricted to rows with
     * is_music=1, and returns the album-art content URI with the album ID appended. A null cursor,
     * no matching row or an SQLiteException all give `Uri.EMPTY`, which callers test for before
     * loading an image.
     */
    private fun getAlbumArtUri(file: File): Uri {
        val audio: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media.ALBUM_ID
        )
        val selection = "is_music=1 AND " + MediaStore.Audio.Media.DATA + " = ?"
        val selectionArgs = arrayOf(file.absolutePath)
        try {
            val cursor: Cursor? = this.contentResolver.query(audio, projection, selection, selectionArgs, null)
            if (cursor != null) {
                // Only the first matching row is used; the cursor is closed on both the found and
                // not-found paths.
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                    val artworkUri: Uri = Uri.parse("content://media/external/audio/albumart")
                    val albumCoverPath = ContentUris.withAppendedId(artworkUri, albumId)
                    cursor.close()
                    return albumCoverPath
                }
                cursor.close()
            }
        } catch (e: SQLiteException) {
        }
        return Uri.EMPTY
    }

    /**
     * Sticky immersive mode: the navigation and status bars stay hidden and reappear only briefly
     * after an edge swipe, while the layout flags keep content from resizing when they do.
     */
    fun hideSystemUi() {
        val flags = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.decorView.systemUiVisibility = flags
    }

    /**
     * `viewModel.autoPlay` stands for video mode here, choosing the video or audio title and HTML
     * message; the positive button is handled by ComingSoonListener.
     */
    private fun showEditDialog() {
        val alert: AlertDialog.Builder = AlertDialog.Builder(this@VideoPlayerActivity)
        alert.setTitle(if (viewModel.autoPlay) R.string.video_edit_title else R.string.audio_edit_title)
            .setPositiveButton(
                R.string.buy,
                ComingSoonListener(this@VideoPlayerActivity)
            )
            .setNegativeButton(
                R.string.cancel,
                null
            )
            .setMessage(
                Html.fromHtml(
                    this@VideoPlayerActivity.getString(if (viewModel.autoPlay) R.string.video_edit_desc else R.string.audio_edit_desc),
                    Html.FROM_HTML_MODE_LEGACY
                )
            )
        val dialog: AlertDialog? = alert.create()
        // not focusable while showing, so the immersive flags survive the dialog
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        dialog?.show()
        // Applied after `show()` so the dialog's own window carries the same immersive flags as
        // the activity.
        dialog?.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // Focus is restored only after the flags are set, so the dialog can take input for its
        // buttons without first bringing the system bars back.
        dialog?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    /**
     * The player and notification are shared through App, so they are left alone during a
     * configuration change such as rotation and while `App.isCopyMode` is set. Notification ID 1
     * matches the ID given to PlayerNotificationManager in `updateItems`.
     */
    private fun releaseResources() {
        timer?.cancel()
        if (!isChangingConfigurations && !App.isCopyMode) {
            val manager = NotificationManagerCompat.from(this)
            manager.cancel(1)
            (App.playerManager as ExoPlayerManager).release()
            playerNotificationManager?.setPlayer(null)
        }
    }

    /**
     * Undoes `showNextGuide`: it restores a 10-second controller auto-hide in place of 0, removes
     * the guide and its animation, and clears the highlight on the next button.
     */
    fun hideControls() {
        binding.playerView.setControllerShowTimeoutMs(10000)
        controlBinding.clGuide.animation = null
        controlBinding.clGuide.visibility = View.GONE
        controlBinding.exoNext.background = null
    }

    /**
     * Two sources: a non-null `uri` from a share or view intent plays one item right away,
     * otherwise the "files" extra supplies a playlist. A new player is created unless a playback
     * session is already marked in progress, in which case the existing one is attached.
     */
    private fun setupPlayer(uri: Uri?){
        bindPlayerListeners()
        if (!App.isDownloadInProgress) {
            binding.playerView.player = (App.playerManager as ExoPlayerManager).createPlayer(this)
        } else {
            binding.playerView.player = (App.playerManager as ExoPlayerManager).exoPlayer
        }
        if (uri != null) {
            // Content URIs take their name from OpenableColumns.DISPLAY_NAME; other schemes take
            // it from the uri. A null or empty cursor, or one without the column, gives an empty name.
            val displayName = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val cursor = contentResolver.query(uri, null, null, null, null)
                val name: String =
                    if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) ?: "" else ""
                cursor?.close()
                name
            } else {
                // `toFile()` accepts only `file:` URIs; any other non-content scheme throws
                // IllegalArgumentException here.
                uri.toFile().name
            }
            binding.tvVideoTitle.text = displayName
            // A single item has nothing to collapse back to, so the collapse button is hidden.
            binding.ivCollapsePlayer.visibility = View.GONE
            val listOfOne = ArrayList<FileManagerItem>().apply {
                add(
                    FileManagerItem(
                        displayName
                    )
                )
            }
            // Called after the player is attached to the view, so the audio notification created
            // there binds to this player.
            updateItems(listOfOne)
            val playerManager = App.playerManager as ExoPlayerManager
            val context = playerManager.context
            val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
            val mediaSource = ProgressiveMediaSource.Factory(
                DefaultDataSourceFactory(playerManager.context, userAgent)).createMediaSource(MediaItem.fromUri(uri)
            )
            playerManager.exoPlayer?.let { player ->
                player.addListener(playerManager)
                // Both flags true: playback starts from the beginning with any previous playlist
                // state discarded.
                player.prepare(mediaSource, true, true)
                player.playWhenReady = true
            }
            return
        }
        val items = intent.getParcelableArrayListExtra<FileManagerItem>("files")
        if(items != null) {
            val trimmedList = items
            val pos: Int = intent.getIntExtra("videoPosition", 0)
            updateItems(trimmedList)

            if (!App.isDownloadInProgress) {
                val playerManager = App.playerManager as ExoPlayerManager
                // Used as a window index, not a time: it picks which playlist item starts first.
                val startPosition = intent.getIntExtra("videoPosition", 0)
                playerManager.items = trimmedList
                val context = playerManager.context
                val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
                val playlistSource = ConcatenatingMediaSource()
                // Items are appended in list order, so the player's window index equals the list
                // index. `viewModel.items` and PlaylistNotificationAdapter rely on this.
                for (item in trimmedList) {
                    val mediaSource = ProgressiveMediaSource.Factory(
                        DefaultDataSourceFactory(playerManager.context, userAgent)).createMediaSource(
                        MediaItem.fromUri(Uri.fromFile(File(item.mPath)))
                    )
                    // append the source at the end of the playlist
                    synchronized(playlistSource) {
                        val size = playlistSource.size
                        synchronized(playlistSource) {
                            playlistSource.addMediaSources(size, Collections.singletonList<MediaSource>(mediaSource))
                        }
                    }
                }
                playerManager.exoPlayer?.let { player ->
                    player.prepare(playlistSource, false, false)
                    player.addListener(playerManager)
                    // no explicit time: start at the item's default position
                    player.seekTo(startPosition, -9223372036854775807L)
                    player.playWhenReady = true
                }
                // Marks the shared player as holding this playlist, so later creations reuse it
                // instead of rebuilding and `onCreate` skips its release.
                App.isDownloadInProgress = true
            }
        }
    }

    /**
     * Expects a non-empty list; only the first item's extension decides the mode. For example, a
     * first item "mp4" gives video (`autoPlay` true), while "mp3" gives audio mode and a playback
     * notification.
     */
    private fun updateItems(videos: ArrayList<FileManagerItem>) {
        binding.llVideoTopBar.visibility = View.VISIBLE
        viewModel.items = videos
        viewModel.autoPlay = when {
            videos[0].mExtension == "3gpp" -> true
            videos[0].mExtension == "webm" -> true
            else -> videos[0].mExtension == "mp4"
        }
        if (!viewModel.autoPlay) {
            val channelId: String = this@VideoPlayerActivity.getString(R.string.channel_name)
            val mediaDescriptionAdapter = PlaylistNotificationAdapter(videos)
            // Notification channels exist only from API 26; on older versions
            // PlayerNotificationManager is created without one.
            if (Build.VERSION.SDK_INT >= 26) {
                val mNotificationManager =
                    this@VideoPlayerActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val mChannel = NotificationChannel(
                    channelId,
                    this@VideoPlayerActivity.getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                mChannel.description =
                    this@VideoPlayerActivity.getString(R.string.channel_description)
                mNotificationManager.createNotificationChannel(mChannel)
            }
            val notificationManager = PlayerNotificationManager(
                this@VideoPlayerActivity,
                channelId,
                1,
                mediaDescriptionAdapter
            )
            playerNotificationManager = notificationManager
            // use the audio icon as the notification's small icon
            notificationManager.setSmallIcon(R.drawable.ic_audio_player)
            playerNotificationManager?.setPlayer(binding.playerView.player)
        }
    }

    /**
     * The top bar shows and hides with the controller. Each title emitted by the player manager
     * goes to the video title or, in audio mode, to the audio title and artwork. Handing over
     * `titles` and calling `updateTitle` pushes the current title at once. The observer is tied to
     * this activity's lifecycle.
     */
    private fun bindPlayerListeners() {
        binding.playerView.setControllerVisibilityListener(PlayerControlView.VisibilityListener {
            binding.llVideoTopBar.visibility = it
        })
        titles.observe(this, {
            if (viewModel.autoPlay) {
                binding.tvVideoTitle.text = it
                binding.ivCollapsePlayer.visibility = View.GONE
            } else {
                // The item is matched by display name, so with duplicate names the first one's
                // path supplies the art.
                val fileItem = viewModel.items?.find { name -> name.mName == it }?.mPath
                val uri = if (fileItem == null) Uri.EMPTY else getAlbumArtUri(File(fileItem))
                if (uri != Uri.EMPTY) binding.ivAudio.setImageURI(uri)
                // The icon is also used when `setImageURI` left no drawable, such as when the
                // album-art URI could not be opened.
                if (binding.ivAudio.drawable == null || uri == Uri.EMPTY) {
                    binding.ivAudio.setImageResource(R.drawable.ic_audio_player)
                }
                binding.tvAudioTitle.text = it
            }
        })
        (App.playerManager as ExoPlayerManager).titleSubject = titles
        (App.playerManager as ExoPlayerManager).updateTitle()
        getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit().putBoolean(
            "collapsed_players_timer_is_running",
            false
        ).apply()
    }

    /**
     * Shown only when the guide is not already visible and the list has more than one item. A
     * timeout of 0 keeps the controller on screen until `hideControls` restores it.
     */
    fun showNextGuide() {
        if (controlBinding.clGuide.visibility != View.VISIBLE
            && (viewModel.items?.size ?: 0) > 1
        ) {
            controlBinding.tvTooltipText.text =
                if (viewModel.autoPlay) getString(R.string.tap_to_play_next_video) else getString(R.string.tap_to_play_next_audio)
            binding.playerView.setControllerShowTimeoutMs(0)
            controlBinding.clGuide.visibility = View.VISIBLE
            controlBinding.exoNext.setBackgroundResource(R.drawable.next_button_bg)
            val anim: Animation =
                AnimationUtils.loadAnimation(this@VideoPlayerActivity, R.anim.floating_animation_vertical)
            controlBinding.clGuide.animation = anim
        }
    }

    /**
     * The slide transition is set after `super.finish()`, so it applies to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_to_bottom)
    }

    /**
     * The title observer added below is chosen from how far playback got. With duration 100000 ms,
     * position 98000 exceeds 97000 and uses TitleObserver; position 50000 uses ReminderObserver
     * with that position; position equal to or past the duration adds nothing. With no player both
     * values are 0 and nothing is added.
     */
    override fun onBackPressed() {
        isExiting = true
        super.onBackPressed()
        (App.playerManager as ExoPlayerManager).listener = null
        App.isCopyMode = false
        App.isDownloadInProgress = false
        // Only video is paused on exit; audio is left playing.
        if (!isChangingConfigurations) {
            if (viewModel.autoPlay) {
                (App.playerManager as ExoPlayerManager).exoPlayer?.playWhenReady = false
            }
        }
        val position: Long = (App.playerManager as ExoPlayerManager).exoPlayer?.currentPosition ?: 0L
        val duration: Long = (App.playerManager as ExoPlayerManager).exoPlayer?.duration ?: 0L
        when {
            position > duration * 0.97 && position < duration -> {
                titles.observe(this, TitleObserver(this))
            }
            position < duration -> {
                titles.observe(this, ReminderObserver(this, position))
            }
        }
    }

    /**
     * A fresh start with no session in progress first tears down any previous player and its
     * notification, so the new intent starts clean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        if (!App.isDownloadInProgress) {
            if (savedInstanceState == null) {
                App.isCopyMode = true
                timer?.cancel()
                val manager = NotificationManagerCompat.from(this)
                manager.cancel(1)
                (App.playerManager as ExoPlayerManager).release()
                playerNotificationManager?.setPlayer(null)
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        titles = MutableLiveData<String>()
        viewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)
        controlBinding.ivCloseGuide.setOnClickListener {
            hideControls()
        }
        controlBinding.ivVolume.setOnClickListener {
            (App.playerManager as ExoPlayerManager).toggleVolume(it)
        }
        binding.ivClose.setOnClickListener {
            onBackPressed()
        }
        controlBinding.exoPrev.setOnClickListener(PreviousClickListener)
        controlBinding.exoNext.setOnClickListener {
            hideControls()
            (App.playerManager as ExoPlayerManager).playNext()
        }

        binding.ivCollapsePlayer.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        binding.ivEdit.setOnClickListener {
            showEditDialog()
        }

        when {
            // SEND intents carry the media in EXTRA_STREAM and VIEW intents in `data`; a fresh
            // launch without either reads the "files" extra. On recreation only listeners are
            // rebound and the existing player is reattached, or a new one is created if none
            // exists.
            Intent.ACTION_SEND == intent.action && intent.type != null && savedInstanceState == null -> {
                setupPlayer(
                    intent.getParcelableExtra(
                        Intent.EXTRA_STREAM
                    )
                )
            }
            Intent.ACTION_VIEW == intent.action && intent.type != null && savedInstanceState == null -> {
                setupPlayer(intent.data)
            }
            savedInstanceState == null -> {
                setupPlayer(null)
            }
            else -> {
                bindPlayerListeners()
                binding.playerView.player = (App.playerManager as ExoPlayerManager).exoPlayer ?:
                        (App.playerManager as ExoPlayerManager).createPlayer(this)
            }
        }
        binding.playerView.setUseArtwork(false)

        // shows the next-item guide during the last 20 seconds of playback
        timer = Timer().also { timer ->
            timer.schedule(timerTask {
                runOnUiThread {
                    if (binding.playerView.player!!.duration > 20000 && binding.playerView.player!!.duration - binding.playerView.player!!.currentPosition < 20000
                        && !(App.storage as PrefsManager).prefs.getBoolean(PrefsManager.Key.VIDEO_GUIDE.value, false)
                        && !viewModel.isSelected
                    ) {
                        binding.playerView.showController()
                        showNextGuide()
                    }
                }
            }, 1_000L, 1_000L)
        }

        // A single-item list shows the shadowed previous icon.
        if (viewModel.items != null && viewModel.items?.size == 1) {
            controlBinding.exoPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_previus_shadow))
        }

        App.isNotificationShown = false
        // Swipe-to-close is wired only in audio mode.
        if (!viewModel.autoPlay) binding.playerView.setOnTouchListener(this)

        // The banner container exists in the portrait layout and is filled only there.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val flBannerContainer: FrameLayout = findViewById(R.id.fl_banner_container)
            AdBannerHelper.loadBanner(flBannerContainer, getString(R.string.admob_banner))
        }
    }

    override fun onDestroy() {
        // The listener is cleared only if it is still this instance, so a newer activity's
        // registration survives this one's destruction.
        if ((App.playerManager as ExoPlayerManager).listener == this) (App.playerManager as ExoPlayerManager).listener = null
        releaseResources()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        (App.playerManager as ExoPlayerManager).listener = this
        // A non-zero "startTime" extra seeks within the current window once; 0 means no seek.
        val pos = intent.getLongExtra("startTime", 0)
        if (pos != 0L) (App.playerManager as ExoPlayerManager).exoPlayer?.seekTo(
            (App.playerManager as ExoPlayerManager).exoPlayer?.currentWindowIndex ?: 0, pos
        )
        intent.removeExtra("startTime")

        (App.playerManager as ExoPlayerManager).exoPlayer?.playWhenReady = true
        Handler().postDelayed(UiThreadRunnable(this), 150)

        // Audio mode locks portrait and keeps the controller permanently visible, since timeout 0
        // means never auto-hide and touches do not hide it.
        if(!viewModel.autoPlay){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.llAudioContainer.visibility = View.VISIBLE
            binding.playerView.setControllerShowTimeoutMs(0)
            binding.playerView.setControllerHideOnTouch(false)
            binding.llVideoTopBar.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        // Other stops, such as pressing Home, keep the shared player alive for background
        // playback.
        if (isExiting) releaseResources()
        super.onStop()
    }

    // a downward swipe of more than 150 px closes the audio player
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.y
                // Returning false leaves ACTION_DOWN to the player view's own handling, so taps on
                // the controls still work.
                return false
            }
            MotionEvent.ACTION_UP -> {
                val endY = event.y
                // For example, start 300 and end 500 gives 450 < 500, so the swipe closes the
                // player; an upward swipe never does.
                if (touchStartY + 150 < endY) {
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                    return true
                }
            }
        }
        return false
    }

    /**
     * The pause callback offers the next-item guide unless it was already dismissed through the
     * preference or an item is selected.
     */
    override fun onPaused() {
        if (!(App.storage as PrefsManager).prefs.getBoolean(PrefsManager.Key.VIDEO_GUIDE.value, false)) {
            if (!viewModel.isSelected) showNextGuide()
        }
        App.isNotificationShown = true
    }

    override fun onPlay() {
        hideControls()
        App.isNotificationShown = false
    }

    override fun onStopped() {

    }

    /**
     * Supplies the notification's title, icon and tap intent for the current playlist item,
     * indexed by the player's window index.
     */
    inner class PlaylistNotificationAdapter(val items: ArrayList<FileManagerItem>) :
        PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * Tapping the notification reopens this activity with its original intent;
         * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
         * request code.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return PendingIntent.getActivity(
                this@VideoPlayerActivity, 0, this@VideoPlayerActivity.intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        override fun getCurrentContentTitle(player: Player): String {
            // A null item name shows an empty title.
            return items[player.currentWindowIndex].mName ?: ""
        }

        /**
         * Returns album art from MediaStore when available and falls back to the audio icon when
         * there is no art or the file is missing. It returns synchronously, so `callback` is never
         * used.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap {
            val fileItem = viewModel.items?.get(player.currentWindowIndex)?.mPath
            val uri = getAlbumArtUri(File(fileItem))
            if (uri != Uri.EMPTY) {
                try {
                    return MediaStore.Images.Media.getBitmap(this@VideoPlayerActivity.contentResolver, uri)
                } catch (e: FileNotFoundException) {
                }
            }
            val drawable = ContextCompat.getDrawable(this@VideoPlayerActivity, R.drawable.ic_audio_player)
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }
            // Non-bitmap drawables such as vectors are drawn into a new bitmap at their intrinsic
            // size; a size of 0 or less is raised to 1 because `createBitmap` rejects zero
            // dimensions.
            val width = if (drawable!!.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth
            val height = if (drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * No secondary line is shown under the title.
         */
        override fun getCurrentContentText(player: Player): String? {
            return null
        }
    }
}

/*
 * Plays a local video file with ExoPlayer into a SurfaceTexture bound to a GL texture id from the
 * caller. open builds the texture and surface on the calling thread, but creates the player in a
 * block posted to the main thread. onFound and onLost then start and pause playback, also on the
 * main thread. Each new frame sets frameAvailable on the main thread, and update, which runs where
 * the texture's GL context is current, consumes that flag and latches the frame. dispose releases
 * the player, surface and texture.
 */
package com.lanvetix.garretix.ar

import android.app.Activity
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 用 ExoPlayer 播放本地 AR 视频，输出到外部 OES 纹理。
 */
class ArVideoPlayer(private val activity: Activity) {

    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var exoPlayer: ExoPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /** ExoPlayer 回调完成标志，onPlaybackStateChanged(STATE_READY) 后为 true。 */
    private val playerReady = AtomicBoolean(false)
    /** SurfaceTexture 收到新帧的原子标志，由 update() 消费。 */
    private val frameAvailable = AtomicBoolean(false)
    private var videoPath: String? = null
    /**
     * Remembers the tracking state, so a player created after onFound still starts playing.
     */
    private var found = false

    /** 创建 SurfaceTexture，并用 ExoPlayer 打开视频。 */
    fun open(path: String, texId: Int) {
        videoPath = path
        found = false
        frameAvailable.set(false)
        playerReady.set(false)
        val videoFile = File(path)
        Log.i(TAG, "open video path=$path exists=${videoFile.exists()} size=${if (videoFile.exists()) videoFile.length() else -1} tex=$texId")
        // The old player, surface and texture are released first. Off the main thread this release
        // is queued ahead of the setup posted below, so the handler still runs it first.
        releasePlayerSync()
        surfaceTexture = SurfaceTexture(texId).apply {
            setDefaultBufferSize(1920, 1080)
            // The listener runs on the main thread and only raises a flag, so no GL call happens
            // here.
            setOnFrameAvailableListener({ frameAvailable.set(true) }, mainHandler)
        }
        surface = Surface(surfaceTexture!!)
        mainHandler.post {
            try {
                val ep = ExoPlayer.Builder(activity).build().apply {
                    repeatMode = Player.REPEAT_MODE_ALL
                    volume = 1f
                    addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            Log.i(TAG, "playback state=$state path=$videoPath")
                            playerReady.set(state == Player.STATE_READY)
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            Log.e(TAG, "playback error path=$videoPath: ${error.message}", error)
                            playerReady.set(false)
                        }
                    })
                }
                exoPlayer = ep
                ep.setVideoSurface(surface)
                ep.setMediaItem(MediaItem.fromUri(Uri.parse("file://${videoFile.absolutePath}")))
                ep.prepare()
                // found is read when this posted block runs, not when open was called, so an
                // onFound in between still starts playback.
                ep.playWhenReady = found
                Log.i(TAG, "ExoPlayer prepared path=$videoPath")
            } catch (e: Exception) {
                Log.e(TAG, "ExoPlayer setup failed path=$videoPath", e)
                playerReady.set(false)
            }
        }
    }

    fun onFound() {
        found = true
        // Posting keeps all player access on the main thread, and it runs after any setup block
        // that is still pending.
        mainHandler.post { exoPlayer?.playWhenReady = true }
    }

    fun onLost() {
        found = false
        mainHandler.post { exoPlayer?.playWhenReady = false }
    }

    fun update() {
        // Several frame signals between calls collapse into one updateTexImage, which latches the
        // newest frame.
        if (!frameAvailable.compareAndSet(true, false)) return
        try {
            surfaceTexture?.updateTexImage()
        } catch (e: Exception) {
            Log.w(TAG, "updateTexImage failed: ${e.message}")
        }
    }

    /**
     * True when the player reports READY, or when a frame has arrived that has not been latched
     * yet. During rebuffering it stays false until the next frame signal.
     */
    fun isTextureReady(): Boolean =
        playerReady.get() || frameAvailable.get()

    // 播放器是否已就绪。
    fun isPrepared(): Boolean =
        playerReady.get()

    // 释放所有资源，停止 ExoPlayer 并清空 OES 状态。
    fun dispose() {
        releasePlayerSync()
        // releasePlayerSync has already captured these objects, so a release that is still queued
        // frees the old ones even after they are nulled here.
        surface = null
        surfaceTexture = null
        found = false
        frameAvailable.set(false)
        playerReady.set(false)
        videoPath = null
    }

    private fun releasePlayerSync() {
        // On the main thread the player is cleared at once; elsewhere the clear is only queued and
        // runs later. Either way the current surface and texture are released after the player.
        val oldSurface = surface
        val oldTexture = surfaceTexture
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearPlayer()
            oldSurface?.release()
            oldTexture?.release()
        } else {
            mainHandler.post { clearPlayer(); oldSurface?.release(); oldTexture?.release() }
        }
    }

    private fun clearPlayer() {
        exoPlayer?.clearVideoSurface()
        exoPlayer?.release()
        exoPlayer = null
        // Resetting the flag here keeps isPrepared false until a new player reports READY.
        playerReady.set(false)
    }

    companion object {
        private const val TAG = "ArVideoPlayer"
    }
}

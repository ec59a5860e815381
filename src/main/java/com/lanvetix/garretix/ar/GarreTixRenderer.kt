/*
 * Builds a GarreTixSession when the GL surface is created, giving each non-game page that has a
 * video its own VideoRenderer texture and ArVideoPlayer. Each frame runs the session's scheduler
 * and finds the first tracked page that belongs to this book. When that page changes, it switches
 * players and posts callbacks, then draws the page's video once the video's texture holds a frame.
 * session and displayRotation are volatile because they are read or written off the GL thread. The
 * maps, the renderer list and trackedPageId are used by the GL callbacks and by releaseGl.
 */
package com.lanvetix.garretix.ar

import android.app.Activity
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import cn.garretix.Matrix44F
import cn.garretix.OutputFrame
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Runs the GarreTix session on the GL thread: builds it from the book's pages when the surface is
 * created, polls it every frame, reports the tracked page on the UI thread and draws a video
 * page's video on its target.
 */
class GarreTixRenderer(
    private val context: Activity,
    private val licenseKey: String,
    private val pendingPages: List<PendingPage>,
    private val onWarmupSessionReady: () -> Unit,
    private val onWarmupFailed: (String) -> Unit,
    private val onPageDetected: (String) -> Unit,
    private val onPageLost: () -> Unit,
) : GLSurfaceView.Renderer {

    /**
     * Assigned last in onSurfaceCreated, after every player is open, so a non-null value means
     * setup has finished.
     */
    @Volatile
    private var session: GarreTixSession? = null
    @Volatile
    private var displayRotation = 0
    private val players = mutableMapOf<String, ArVideoPlayer>()
    private val videoRenderers = mutableListOf<VideoRenderer>()
    private val aspectRatios = mutableMapOf<String, Float>()
    /**
     * The page tracked in the last frame, or null; comparing against it turns per-frame results
     * into found and lost events.
     */
    private var trackedPageId: String? = null
    /**
     * Identity until onSurfaceChanged receives a non-zero height.
     */
    private val projection = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    /** The projection turned back by the display's rotation; refilled each frame. */
    private val view = FloatArray(16)

    fun setDisplayRotation(degrees: Int) {
        displayRotation = degrees
    }

    fun sessionOrNull(): GarreTixSession? = session

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // Clears what an earlier surface left behind, since a surface can be created again on the
        // same renderer.
        releaseGl()
        val requests = pendingPages.map { page ->
            val video = if (!page.isGame && page.videoPath != null) VideoRenderer().also { videoRenderers.add(it) } else null
            aspectRatios[page.pageId] = aspectRatio(page.targetPath)
            GarreTixSession.TargetLoadRequest(
                page.targetPath, page.targetName,
                GarreTixSession.PageAsset(page.pageId, page.animationType, page.videoPath, page.gamePath, page.rect, video),
            )
        }
        val created = GarreTixSession(context)
        // On failure the renderers just made are released too, and session stays null, so frames
        // only clear the screen.
        if (!created.initialize(licenseKey, requests)) {
            created.dispose()
            releaseGl()
            onWarmupFailed("GarreTix session could not start")
            return
        }
        for (req in requests) {
            val asset = req.pageAsset
            val video = asset.videoRenderer ?: continue
            // videoPath is non-null here, as a renderer exists only for pages that had one.
            players[asset.pageId] = ArVideoPlayer(context).apply { open(asset.videoPath!!, video.textureId()) }
        }
        session = created
        onWarmupSessionReady()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // 60° vertical field of view, near plane 0.01, far plane 100; a 1080×1920 surface gives
        // aspect 0.5625. A zero height keeps the previous matrix.
        if (height > 0) Matrix.perspectiveM(projection, 0, 60f, width.toFloat() / height, 0.01f, 100f)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        val s = session ?: return
        s.runScheduler()
        // A missing output frame counts as no page, so a tracked page is then reported lost.
        val tracked = s.peekOutputFrame()?.let { trackedPage(s, it) }
        val pageId = tracked?.first?.pageId
        // Switching straight from page A to page B pauses A's player, starts B's and posts
        // onPageDetected for B, with no onPageLost in between.
        if (pageId != trackedPageId) {
            trackedPageId?.let { players[it]?.onLost() }
            trackedPageId = pageId
            if (pageId != null) {
                players[pageId]?.onFound()
                context.runOnUiThread { onPageDetected(pageId) }
            } else {
                context.runOnUiThread { onPageLost() }
            }
        }
        val (asset, pose) = tracked ?: return
        val player = players[asset.pageId] ?: return
        player.update()
        if (player.isTextureReady()) {
            // Falls back to 1 when no ratio was recorded for the page.
            val transform = MatrixUtils.buildVideoTransform(pose, 1f, aspectRatios[asset.pageId] ?: 1f, asset.rect)
            // The view turns with the display, so the drawing turns back by the same angle.
            Matrix.rotateM(view, 0, projection, 0, -displayRotation.toFloat(), 0f, 0f, 1f)
            asset.videoRenderer?.render(view, transform.data)
        }
    }

    /** The first loaded page the frame's tracker results show, with its pose. */
    private fun trackedPage(s: GarreTixSession, frame: OutputFrame): Pair<GarreTixSession.PageAsset, Matrix44F>? {
        for (result in frame.results()) for (instance in result.targetInstances()) {
            // Instances whose target is not one of this book's pages are skipped.
            val asset = s.pageByRuntimeId[instance.target().runtimeID()] ?: continue
            return asset to instance.pose()
        }
        return null
    }

    private fun aspectRatio(path: String): Float {
        // Only the image size is decoded; a file that cannot be read gives 1, and an 800×600
        // target gives 1.333.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return if (options.outWidth > 0 && options.outHeight > 0) options.outWidth.toFloat() / options.outHeight else 1f
    }

    /** Frees the players, the video textures and the session; runs on the GL thread. */
    fun releaseGl() {
        // Players are disposed first, before the textures they feed are deleted.
        players.values.forEach { it.dispose() }
        players.clear()
        videoRenderers.forEach { it.release() }
        videoRenderers.clear()
        session?.dispose()
        session = null
        trackedPageId = null
    }
}

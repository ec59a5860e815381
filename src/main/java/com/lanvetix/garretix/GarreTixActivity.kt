/*
 * Runs a camera image tracking session for one book, with a game web page overlaid when a tracked
 * page is recognised. onCreate checks the book id, license key and camera permission, then
 * initializes the engine; permission granted later resumes the same path. prepareSession resolves
 * the book's pending pages on an IO thread, and startGlSession builds the renderer and GL view.
 * The renderer's warmup callback sets engineLifecycleReady and starts the session, while detection
 * callbacks show or hide the overlay. The lifecycle methods pass pause and resume to the engine
 * only once that flag is set, and GL resources are released on the GL thread.
 */
package com.lanvetix.garretix

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import cn.garretix.Engine
import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.ar.ArGameWebView
import com.lanvetix.garretix.ar.EasyARGLSurfaceView
import com.lanvetix.garretix.ar.GarreTixRenderer
import com.lanvetix.garretix.ar.PendingPage
import com.lanvetix.garretix.cache.BookCacheManager
import com.lanvetix.garretix.databinding.ActivityGarretixArBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * GarreTix image tracking screen for a book: GL camera view with a game WebView overlay.
 */
class GarreTixActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGarretixArBinding
    private var bookId: String = ""
    private var glView: EasyARGLSurfaceView? = null
    private var renderer: GarreTixRenderer? = null
    private var gameWebView: ArGameWebView? = null
    /**
     * Set only from the result of the session's start() in the warmup callback, so onResume
     * restarts a session only if it once started successfully.
     */
    private var arStarted = false
    /**
     * Stays false until the renderer reports warmup, so Engine.onPause and Engine.onResume are
     * never called before then; the 15 second timeout also reads it.
     */
    private var engineLifecycleReady = false
    private val api = ApiService()
    private val cache by lazy { BookCacheManager(this) }
    /**
     * Kept so onPageDetected can map a detected pageId back to its gamePath.
     */
    private var pendingPages: List<PendingPage> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Force left-to-right layout on the AR screen.
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        // Runs before any other Engine call in this class.
        Engine.loadLibraries()
        binding = ActivityGarretixArBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a book id the screen closes at once and none of the later setup runs.
        bookId = intent.getStringExtra(EXTRA_BOOK_ID) ?: run {
            finish()
            return
        }

        binding.btnBack.setOnClickListener { finishAr() }

        val licenseKey = getString(R.string.garretix_license_key)
        if (licenseKey.isBlank() || licenseKey == "YOUR_GARRETIX_LICENSE_KEY") {
            showSetup("License Key در garretix_config.xml تنظیم نشده.")
            return
        }

        // When permission must be requested, setup stops here and onRequestPermissionsResult
        // continues it.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQ_CAMERA)
            return
        }

        if (!Engine.initialize(this, licenseKey)) {
            showSetup("GarreTix init failed: ${Engine.errorMessage()}")
            return
        }

        prepareSession(licenseKey)
    }

    private fun prepareSession(licenseKey: String) {
        binding.progress.visibility = View.VISIBLE
        binding.setupPanel.visibility = View.GONE

        // The coroutine is tied to the activity lifecycle; only resolvePendingPages runs on IO,
        // and the view changes after it run back on the main thread.
        lifecycleScope.launch {
            try {
                val pages = withContext(Dispatchers.IO) {
                    resolvePendingPages()
                }
                // An empty page list shows the setup panel and no GL session is created.
                if (pages.isEmpty()) {
                    showSetup("این کتاب هیچ تارگت AR ندارد. از پنل ادمین تصویر تارگت آپلود کنید.")
                    return@launch
                }
                startGlSession(licenseKey, pages)
            } catch (e: Exception) {
                Log.e(TAG, "prepareSession failed", e)
                showSetup("خطا: ${e.message}")
            }
        }
    }

    /**
     * Reads the cache first, then asks the API for the config; if a refresh is needed the book is
     * downloaded and re-read from cache. If the API call throws, a non-empty cache is returned.
     * Otherwise a non-empty cache is returned, and an empty one triggers a download whose
     * exceptions reach prepareSession. Example: offline with nothing cached, getArConfig throws,
     * the cache is empty, and downloadBook is still attempted.
     */
    private fun resolvePendingPages(): List<PendingPage> {
        val cached = cache.getPendingPages(bookId)
        try {
            val config = api.getArConfig(bookId)
            if (cache.needsBookRefresh(config, bookId)) {
                cache.downloadBook(api, bookId)
                return cache.getPendingPages(bookId)
            }
        } catch (e: Exception) {
            if (cached.isNotEmpty()) return cached
        }
        if (cached.isNotEmpty()) return cached
        cache.downloadBook(api, bookId)
        return cache.getPendingPages(bookId)
    }

    private fun startGlSession(licenseKey: String, pages: List<PendingPage>) {
        this.pendingPages = pages
        binding.setupPanel.visibility = View.GONE
        window.attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        binding.arContainer.visibility = View.VISIBLE
        binding.arContainer.requestLayout()

        // The overlay exists before the renderer so the detection callbacks can use it from the
        // first frame.
        gameWebView = ArGameWebView(binding.gameOverlay)

        renderer = GarreTixRenderer(
            context = this,
            licenseKey = licenseKey,
            pendingPages = pages,
            onWarmupSessionReady = {
                engineLifecycleReady = true
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // onResume skipped Engine.onResume while the flag was false, so it is done
                    // here if the activity is already started.
                    Engine.onResume()
                }
                runOnUiThread {
                    // A missing session counts as a failure, the same as start() returning false.
                    arStarted = renderer?.sessionOrNull()?.start() == true
                    if (!arStarted) {
                        showSetup("شروع دوربین AR ناموفق بود.")
                    } else {
                        binding.progress.visibility = View.GONE
                        binding.hudOverlay.visibility = View.VISIBLE
                        binding.brandBar.visibility = View.VISIBLE
                    }
                }
            },
            onWarmupFailed = { message ->
                runOnUiThread { showSetup("خطا در راه‌اندازی دوربین: $message") }
            },
            onPageDetected = { pageId ->
                val page = pendingPages.firstOrNull { it.pageId == pageId }
                val path = page?.gamePath
                if (path != null) {
                    gameWebView?.show(path)
                    binding.brandBar.visibility = View.GONE
                } else {
                    gameWebView?.hide()
                    binding.brandBar.visibility = View.VISIBLE
                }
            },
            onPageLost = {
                gameWebView?.hide()
                binding.brandBar.visibility = View.VISIBLE
            },
        ).also {
            // Sets the initial rotation; onResume updates it again.
            it.setDisplayRotation(screenRotationDegrees())
        }

        glView = EasyARGLSurfaceView(this).apply {
            setRenderer(renderer!!)
            renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        }
        // Clears any earlier GL view so the container holds only one.
        binding.arContainer.removeAllViews()
        binding.arContainer.addView(glView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ))
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The GL view is resumed only after the container has been laid out.
        binding.arContainer.post {
            glView?.onResume()
        }

        // Only checks the flag after 15000 ms; it does not stop the renderer.
        binding.arContainer.postDelayed({
            if (!engineLifecycleReady) {
                Log.e(TAG, "GL surface init timed out")
                showSetup("راه‌اندازی دوربین انجام نشد. اپ را دوباره باز کنید.")
            }
        }, 15_000)
    }

    /**
     * Stops the session and GL view before pausing the engine; super is called last.
     */
    override fun onPause() {
        renderer?.sessionOrNull()?.stop()
        glView?.onPause()
        if (engineLifecycleReady) {
            Engine.onPause()
        }
        super.onPause()
    }

    /**
     * Reverses onPause: super first, then the GL view, rotation, engine, and the session only if
     * it had started.
     */
    override fun onResume() {
        super.onResume()
        glView?.onResume()
        renderer?.setDisplayRotation(screenRotationDegrees())
        if (engineLifecycleReady) {
            Engine.onResume()
        }
        if (arStarted) {
            renderer?.sessionOrNull()?.start()
        }
    }

    /**
     * Clears engineLifecycleReady and renderer before finish(), so the onPause that follows
     * neither pauses the engine again nor stops the session a second time.
     */
    private fun finishAr() {
        gameWebView?.destroy()
        gameWebView = null
        if (engineLifecycleReady) {
            Engine.onPause()
            engineLifecycleReady = false
        }
        renderer?.sessionOrNull()?.stop()
        val currentRenderer = renderer
        // The renderer is captured in a local because the field is set to null before the queued
        // event runs on the GL thread.
        glView?.queueEvent { currentRenderer?.releaseGl() }
        renderer = null
        glView = null
        arStarted = false
        finish()
    }

    /** System back ends the screen without finishAr, so the web view and GL resources go here. */
    override fun onDestroy() {
        gameWebView?.destroy()
        gameWebView = null
        val currentRenderer = renderer
        // After finishAr, glView is already null, so releaseGl is not queued a second time.
        glView?.queueEvent { currentRenderer?.releaseGl() }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because only the camera permission is requested; an
        // empty result, as on cancellation, falls to the else branch.
        if (requestCode == REQ_CAMERA && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // The key was already checked in onCreate before the permission request, so only
            // engine initialization is repeated here.
            val licenseKey = getString(R.string.garretix_license_key)
            if (!Engine.initialize(this, licenseKey)) {
                showSetup("GarreTix init failed: ${Engine.errorMessage()}")
                return
            }
            prepareSession(licenseKey)
        } else {
            Toast.makeText(this, "دسترسی دوربین لازم است", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Hides every AR view and the progress indicator, so the panel is the only visible state
     * whichever step failed.
     */
    private fun showSetup(message: String) {
        binding.progress.visibility = View.GONE
        binding.arContainer.visibility = View.GONE
        binding.hudOverlay.visibility = View.GONE
        binding.brandBar.visibility = View.GONE
        binding.setupPanel.visibility = View.VISIBLE
        binding.textSetupMessage.text = message
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Maps the display's Surface rotation constant to degrees, e.g. ROTATION_270 gives 270; any
     * other value gives 0.
     */
    private fun screenRotationDegrees(): Int =
        when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

    companion object {
        private const val EXTRA_BOOK_ID = "book_id"
        private const val REQ_CAMERA = 1001
        private const val TAG = "LanveTixGarreTix"

        /**
         * The extra key is private, so callers open this screen through this factory.
         */
        fun intent(context: Context, bookId: String): Intent =
            Intent(context, GarreTixActivity::class.java).putExtra(EXTRA_BOOK_ID, bookId)
    }
}

package com.lanvetix.garretix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test: the host's part. It starts the content server stand-in
 * on the sample content, runs the launcher activity under Robolectric with ANDROID_ID set, lets the
 * home screen settle and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    @Test
    fun start() {
        // A fixed ANDROID_ID, so the device calls on the home screen are made.
        TestContent.reset(androidId = "start-device")
        println("content server stand-in at ${TestContent.server.base}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the setup overlay is gone and the first row's cover has loaded, so the
        // picture shows real content.
        waitFor("home screen") {
            activity.findViewById<View>(R.id.firstSetupOverlay).visibility == View.GONE &&
                activity.findViewById<RecyclerView>(R.id.recyclerBooks).getChildAt(0)
                    ?.findViewById<ImageView>(R.id.imageCover)?.drawable != null
        }
        val root = activity.window.decorView
        // Native graphics mode makes draw produce real pixels in this bitmap.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/home.png").absoluteFile
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("home screen saved to $file")
    }
}

package com.lanvetix.garretix

import android.os.Looper
import android.provider.Settings
import contentserver.ContentServer
import java.io.File
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * One content server stand-in per Robolectric sandbox, on a fresh copy of stubs/content for each
 * test; it is started before ApiConfig is first read, so garretix.api.base points at it.
 */
object TestContent {
    /**
     * A temp file is created and then deleted to reserve a unique name for the content directory.
     */
    val root: File = File.createTempFile("content", "").apply { delete(); mkdirs() }
    /**
     * The property is set when the object is first touched, in setUp before any activity reads it.
     */
    val server = ContentServer(root).start().also { System.setProperty("garretix.api.base", it.base) }

    /** Recopies the sample content, resets the subscription and sets this device's ANDROID_ID. */
    fun reset(androidId: String? = "device-1"): ContentServer {
        // copyRecursively fails on files that already exist, so the old copy is deleted first.
        root.deleteRecursively()
        File("stubs/content").copyRecursively(root)
        // The server lives as long as the sandbox, so state left by earlier tests is cleared.
        server.subscriptionActive = false
        server.devices.clear()
        server.requests.clear()
        // A null id clears ANDROID_ID for tests of a device without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, androidId)
        return server
    }

    fun file(path: String) = File(root, path)
}

/** Runs the main looper until the condition holds, while IO threads and the server work. */
fun waitFor(what: String, condition: () -> Boolean) {
    // After 15 seconds of real time the wait fails the test with the name of what it waited for.
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        // Idling advances the main looper's clock by 20 ms and runs what is due, including results
        // posted by worker threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        // Worker threads and the server run in real time, so the loop sleeps to let them progress.
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

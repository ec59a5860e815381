/*
 * Downloads an image off the main thread and shows it in the target view.
 */
package com.lanvetix.garretix

import android.graphics.BitmapFactory
import android.widget.ImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadRemoteImage(target: ImageView, activity: MainActivity, url: String) {
    try {
        // Only the download runs on IO, so decoding and setImageBitmap run on the caller's
        // context, which must be the UI thread.
        val bytes = withContext(Dispatchers.IO) { activity.api.downloadBytes(url) }
        val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Undecodable bytes give a null bitmap, which leaves the current image in place.
        if (bmp != null) target.setImageBitmap(bmp)
    } catch (_: Exception) {
        // Download or decode failures leave the target image unchanged
    }
}

/*
 * Reports this device to the analytics endpoint on a background thread, on app open or with a push
 * token. Both entry points use one routine that builds a JSON body from the Android ID. It tries
 * each base in ApiConfig.API_BASES in order, stops at the first success and stores that base as
 * ApiConfig.activeBase. Failures are swallowed, so callers get neither a result nor an error.
 */
package com.lanvetix.garretix.analytics

import android.content.Context
import android.provider.Settings
import com.lanvetix.garretix.api.ApiConfig
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

object AnalyticsService {

    private val client = OkHttpClient.Builder().connectTimeout(8, java.util.concurrent.TimeUnit.SECONDS).build()
    private val gson  = Gson()

    /** ثبت باز کردن اپ — بدون FCM token */
    fun trackAppOpen(context: Context) {
        registerDevice(context, fcmToken = null)
    }

    /** ثبت FCM token */
    fun registerFcmToken(context: Context, fcmToken: String) {
        registerDevice(context, fcmToken)
    }

    /**
     * Returns at once because each call does its work on a new thread. If ANDROID_ID is null, the
     * thread ends without sending anything.
     */
    private fun registerDevice(context: Context, fcmToken: String?) {
        Thread {
            val bodyJson: String
            try {
                val deviceId = Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID
                ) ?: return@Thread

                val body = mutableMapOf(
                    "deviceId"   to deviceId,
                    "platform"   to "android",
                    "appVersion" to "1.0.0"
                )
                // A null or blank token leaves the fcmToken key out, so app-open reports carry no
                // token.
                if (!fcmToken.isNullOrBlank()) body["fcmToken"] = fcmToken
                bodyJson = gson.toJson(body)
            } catch (e: Exception) {
                return@Thread
            }

            for (base in ApiConfig.API_BASES) {
                try {
                    val req = okhttp3.Request.Builder()
                        .url("$base/api/analytics/device")
                        .post(bodyJson.toRequestBody("application/json".toMediaType()))
                        .build()
                    val resp = client.newCall(req).execute()
                    val ok = resp.use { it.isSuccessful }
                    if (ok) { ApiConfig.activeBase = base; break }
                } catch (_: Exception) { }
            }
        }.start()
    }
}

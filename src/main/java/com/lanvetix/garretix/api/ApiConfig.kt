package com.lanvetix.garretix.api

import com.lanvetix.garretix.BuildConfig

object ApiConfig {
    private const val PRODUCTION_BASE = "https://service.example"
    private const val USB_BASE = "http://127.0.0.1:3001"
    private const val LAN_BASE = "http://192.168.1.4:3001"

    /** شناسه سازنده؛ خالی یعنی نسخه عمومی اپ */
    val CREATOR_ID = BuildConfig.CREATOR_ID

    /**
     * Order matters: ApiService and AnalyticsService try these bases first to last. The system
     * property garretix.api.base, when set, replaces them (a content server on this machine).
     */
    val API_BASES = System.getProperty("garretix.api.base")?.let { listOf(it) } ?: listOf(
        PRODUCTION_BASE,
    )

    /**
     * Written from background threads and read by url(), hence volatile.
     */
    @Volatile
    var activeBase: String = API_BASES.first()

    val isCreatorApp: Boolean
        get() = CREATOR_ID.isNotBlank()

    /**
     * Absolute URLs pass through unchanged; relative paths go to the last base that answered.
     */
    fun url(path: String): String =
        if (path.startsWith("http")) path else "$activeBase$path"
}

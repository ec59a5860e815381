/*
 * Describes one page to be loaded: its target image, content paths and placement rect.
 */
package com.lanvetix.garretix.ar

data class PendingPage(
    val pageId: String,
    val targetPath: String,
    val targetName: String,
    val animationType: String?,
    val videoPath: String?,
    val gamePath: String?,
    val rect: RectPct,
) {
    /**
     * Null or any other animationType gives false.
     */
    val isGame: Boolean get() = animationType == "game" || animationType == "html"
}

/*
 * Immutable value holder for one page; only id, pageNumber, targetIndex and the animation X, Y,
 * width and height must be non-null.
 */
package com.lanvetix.garretix.api

data class ArPage(
    val id: String,
    val pageNumber: Int,
    val name: String?,
    val targetImage: String?,
    val targetAspectRatio: Double?,
    val animationType: String?,
    val animationUrl: String?,
    val animationX: Double,
    val animationY: Double,
    val animationWidth: Double,
    val animationHeight: Double,
    val targetIndex: Int
)

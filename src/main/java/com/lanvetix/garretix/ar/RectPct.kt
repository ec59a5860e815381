/*
 * A rectangle whose x, y, w and h MatrixUtils reads as 0–100 percentages.
 */
package com.lanvetix.garretix.ar

data class RectPct(val x: Float, val y: Float, val w: Float, val h: Float)

package com.lanvetix.garretix.ar

import cn.garretix.Matrix44F

/**
 * 4×4 matrix helpers operating on [Matrix44F].
 */
object MatrixUtils {

    private fun identityMatrix() = Matrix44F().apply {
        data = FloatArray(16)
        data[0] = 1f; data[5] = 1f; data[10] = 1f; data[15] = 1f
    }

    /** Standard 4×4 matrix multiply: result = a × b. */
    fun multiply(a: Matrix44F, b: Matrix44F): Matrix44F {
        val result = identityMatrix()
        for (i in 0..3) for (j in 0..3) {
            var sum = 0f
            for (k in 0..3) {
                sum += a.data[k * 4 + j] * b.data[i * 4 + k]
            }
            // Column-major: index i * 4 + j is row j of column i; the identity values from
            // identityMatrix are all overwritten.
            result.data[i * 4 + j] = sum
        }
        return result
    }

    fun translationMatrix(tx: Float, ty: Float, tz: Float) = identityMatrix().apply {
        // Translation sits in elements 12 to 14, the column-major layout used by the multiply
        // order pose × T × S.
        data[12] = tx; data[13] = ty; data[14] = tz
    }

    fun scaleMatrix(sx: Float, sy: Float, sz: Float = 1f) = identityMatrix().apply {
        data[0] = sx; data[5] = sy; data[10] = sz
    }

    /**
     * Combine the target pose with [rect] into a final transform matrix.
     *
     * aspectRatio: width / height of the image target.
     */
    fun buildVideoTransform(
        pose: Matrix44F,
        targetScale: Float,
        aspectRatio: Float,   // image.width / image.height
        rect: RectPct,        // x,y,w,h all in 0-100
    ): Matrix44F {
        val w = (rect.w / 100f) * targetScale
        val h = (targetScale / aspectRatio) * (rect.h / 100f)
        // Centre offset from the target middle; for x=10, w=20, scale 1 this gives (0.1 + 0.1 -
        // 0.5) = -0.3.
        val cx = ((rect.x / 100f) + (rect.w / 200f) - 0.5f) * targetScale
        // Negated because rect y grows downward while pose y grows upward; height is targetScale /
        // aspectRatio.
        val cy = (-targetScale / aspectRatio) * ((rect.y / 100f) + (rect.h / 200f) - 0.5f)

        val transform = translationMatrix(cx, cy, 0f)
        // Scale first, then translate, then apply the pose, so w and h are in target units before
        // moving.
        return multiply(pose, multiply(transform, scaleMatrix(w, h, 1f)))
    }
}

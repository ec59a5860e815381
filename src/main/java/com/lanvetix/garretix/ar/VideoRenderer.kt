/*
 * Owns one external OES texture, a square quad and a shader program that samples that texture. The
 * constructor needs a current GL context. textureId is then handed to the video player as its
 * output. render is called each frame with the projection and the pose transform, and release
 * deletes the texture and program on the same thread.
 */
package com.lanvetix.garretix.ar

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The GL texture a page's video plays into, and the quad that draws it on the target. Created and
 * used on the GL thread; nothing here throws when GL hands back zeros.
 */
class VideoRenderer {
    private val textures = IntArray(1)
    private val program: Int
    private val mvpLocation: Int
    private val positionLocation: Int
    private val texCoordLocation: Int
    /**
     * Reused by every render call rather than allocated each frame.
     */
    private val mvp = FloatArray(16)
    /**
     * Direct and in native order so GL can read it; 16 floats take 64 bytes.
     */
    private val quad = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD).position(0) }

    init {
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
        GLES20.glLinkProgram(program)
        // Looked up once after linking; render reuses them every frame.
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvp")
        positionLocation = GLES20.glGetAttribLocation(program, "aPos")
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTex")
    }

    fun textureId(): Int = textures[0]

    /** Draws the video's quad, a unit square centred on the origin, at projection × transform. */
    fun render(projection: FloatArray, transform: FloatArray) {
        // The transform is applied to the vertices first, then the projection.
        Matrix.multiplyMM(mvp, 0, projection, 0, transform, 0)
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // uTex is never set, so it keeps sampler unit 0, which is the unit made active just above.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvp, 0)
        quad.position(0)
        // Each vertex is 4 floats (a 16-byte stride): the position starts at float 0 and the
        // texture coordinates at float 2.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(positionLocation)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        // Four vertices in strip order make the two triangles of the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    fun release() {
        GLES20.glDeleteTextures(1, textures, 0)
        GLES20.glDeleteProgram(program)
    }

    private fun shader(type: Int, source: String): Int =
        GLES20.glCreateShader(type).also {
            GLES20.glShaderSource(it, source)
            GLES20.glCompileShader(it)
        }

    companion object {
        // x, y, u, v for each corner; v is flipped because video rows run top to bottom.
        private val QUAD = floatArrayOf(
            -0.5f, -0.5f, 0f, 1f,
            0.5f, -0.5f, 1f, 1f,
            -0.5f, 0.5f, 0f, 0f,
            0.5f, 0.5f, 1f, 0f,
        )
        /**
         * aPos receives two components from the buffer; GL fills in z as 0 and w as 1.
         */
        private const val VERTEX = """
            uniform mat4 uMvp;
            attribute vec4 aPos;
            attribute vec2 aTex;
            varying vec2 vTex;
            void main() { gl_Position = uMvp * aPos; vTex = aTex; }
        """
        /**
         * samplerExternalOES needs the extension named on the first line.
         */
        private const val FRAGMENT = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            uniform samplerExternalOES uTex;
            varying vec2 vTex;
            void main() { gl_FragColor = texture2D(uTex, vTex); }
        """
    }
}

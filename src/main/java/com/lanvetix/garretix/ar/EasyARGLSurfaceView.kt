/*
 * Provides a GLSurfaceView for OpenGL ES 2.0 whose EGL setup comes from its own config chooser and
 * context factory. The view is layered as a media overlay and keeps its EGL context across pause.
 * ConfigChooser asks EGL for configs with at least 4 bits per color channel. It picks the first
 * one that has a depth buffer of 16 bits or more and exactly 8-bit red, green and blue with no
 * alpha, and otherwise falls back to the first config EGL returned. ContextFactory creates ES 2
 * contexts that share with no other context, and destroys them.
 */
package com.lanvetix.garretix.ar

import android.content.Context
import android.opengl.EGL14
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

class EasyARGLSurfaceView(context: Context) : GLSurfaceView(context) {
    init {
        // GLSurfaceView needs these setters called before setRenderer. The client version only
        // affects the default context factory, and that factory is replaced here.
        setEGLContextFactory(ContextFactory())
        setEGLConfigChooser(ConfigChooser())
        setZOrderMediaOverlay(true)
        setEGLContextClientVersion(2)
        setPreserveEGLContextOnPause(true)
    }

    private class ConfigChooser : GLSurfaceView.EGLConfigChooser {
        override fun chooseConfig(egl: EGL10, display: EGLDisplay): EGLConfig {
            val configAttributes = intArrayOf(
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE,
            )
            val numConfigs = IntArray(1)
            // This first call passes a null array, so it only reports how many configs match.
            egl.eglChooseConfig(display, configAttributes, null, 0, numConfigs)
            val count = numConfigs[0]
            if (count <= 0) throw IllegalArgumentException("No EGL configs")
            val configs = arrayOfNulls<EGLConfig>(count)
            egl.eglChooseConfig(display, configAttributes, configs, count, numConfigs)
            for (config in configs) {
                if (config == null) continue
                val value = IntArray(1)
                if (!egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value)) continue
                // Configs with less than 16 bits of depth are skipped.
                if (value[0] < 16) continue
                val red = if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value)) value[0] else 0
                val green = if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value)) value[0] else 0
                val blue = if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value)) value[0] else 0
                val alpha = if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value)) value[0] else 0
                // For example, RGBA8888 with 24-bit depth is skipped because alpha is 8, while
                // RGB888 with 16-bit depth is returned.
                if (red != 8 || green != 8 || blue != 8 || alpha != 0) continue
                return config
            }
            // The fallback is the first match in EGL's order, which may have no depth buffer or a
            // different color layout.
            return configs[0]!!
        }
    }

    private class ContextFactory : GLSurfaceView.EGLContextFactory {
        override fun createContext(
            egl: EGL10,
            display: EGLDisplay,
            config: EGLConfig,
        ): EGLContext {
            val contextAttributes = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE,
            )
            // EGL_NO_CONTEXT means the new context shares no objects with any other context.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttributes)
        }

        override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
            egl.eglDestroyContext(display, context)
        }
    }
}

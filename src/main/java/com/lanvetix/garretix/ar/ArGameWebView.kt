/*
 * Shows an HTML file from local storage in a WebView that fills the container, creating the
 * WebView on the first show and reusing it afterwards. show loads the file only when its path
 * differs from the one last loaded, so repeated calls for the same game just reveal the container
 * again. hide blanks the page and forgets the path, so the next show reloads it. destroy is meant
 * to be the last call, because it detaches and destroys the WebView.
 */
package com.lanvetix.garretix.ar

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import java.io.File

/**
 * 在 AR 页面之上叠加一个 WebView，用于显示本地的游戏页面。
 *
 * 本类只负责显示与隐藏。
 */
class ArGameWebView(
    private val container: FrameLayout,
) {
    private var webView: WebView? = null
    private var currentPath: String? = null

    fun show(gamePath: String) {
        // A missing file loads nothing and leaves the container's visibility as it was.
        if (!File(gamePath).exists()) {
            Log.w(TAG, "game file missing: $gamePath")
            return
        }
        val view = webView ?: createWebView().also { webView = it }
        // The game page gets autostart=1 and embedded=1 as query parameters on the file URL.
        val url = "file://$gamePath?autostart=1&embedded=1"
        if (currentPath != gamePath) {
            view.loadUrl(url)
            currentPath = gamePath
            Log.i(TAG, "loading game: $url")
        }
        container.visibility = View.VISIBLE
    }

    fun hide() {
        container.visibility = View.GONE
        // Loading about:blank stops the running page, and clearing currentPath forces a fresh load
        // on the next show, even for the same path.
        webView?.loadUrl("about:blank")
        currentPath = null
    }

    fun destroy() {
        hide()
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView {
        val view = WebView(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            setBackgroundColor(Color.TRANSPARENT)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        view.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            allowContentAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        view.webViewClient = WebViewClient()
        view.webChromeClient = WebChromeClient()
        // Clearing the container first leaves the WebView as its only child.
        container.removeAllViews()
        container.addView(view)
        return view
    }

    companion object {
        private const val TAG = "ArGameWebView"
    }
}

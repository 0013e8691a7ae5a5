/*
 * Makes pages with a viewport tag lay out at their own width, zoomed out to fit, and lets media
 * play without a user tap.
 */
package com.alritro.h5.utils

import android.content.Context
import android.webkit.WebView

object WebViewUtils {
    fun initWebSettings(context: Context, webView: WebView) {
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
    }
}

package com.alritro.h5.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

class MyWebViewClient(private val context: Context) : WebViewClient() {
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Every SSL error is cancelled, so the affected page or resource does not load.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // contains matches the scheme anywhere in the URL. Returning true keeps the WebView from
        // loading it even when the app is missing and only a toast is shown.
        if (url.contains("weixin://")) {
            // 微信支持
            if (PayUtils.isWeixinAvilible(context)) {
                intentViewUrl(url)
            } else {
                Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            return true
        } else if (url.contains("alipays://")) {
            // 支持支付宝
            if (PayUtils.isAliPayInstalled(context)) {
                intentViewUrl(url)
            } else {
                Toast.makeText(context, "请先安装支付宝客户端", Toast.LENGTH_SHORT).show()
            }
            return true
        } else if (url == "http://download.example/api/download/page?page_id=33&r=14" || url.startsWith("openinbrowser://")) {
            intentViewUrl(url.removePrefix("openinbrowser://"))
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    private fun intentViewUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        context.startActivity(intent)
    }
}

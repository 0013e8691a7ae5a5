/*
 * Shows a full-screen WebView game page whose address is built only after a channel object reports
 * a successful login, and forwards every activity lifecycle, result and permission callback to
 * that same channel. onCreate sets the window flags, configures the WebView and then calls
 * channel.onCreate followed by channel.init. The channel reports back through the IChannelCallback
 * methods below. An init success starts login. A login success builds the URL from the channel
 * symbol, the brAppId and the login params, then loads it. A logout blanks the page and logs in
 * again.
 */
package com.alritro.h5

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import com.alritro.base.Channel
import com.alritro.base.IChannelCallback
import com.alritro.base.util.EncodingUtils
import com.alritro.channelh5.ChannelImpl
import com.alritro.h5.utils.MyWebViewClient
import com.alritro.h5.utils.WebViewUtils
import com.sjlh.aqyx.R

class MainActivity : Activity(), IChannelCallback {

    private val channel: Channel = ChannelImpl(this)

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags are set before super.onCreate so the content is laid out behind hidden
        // status and navigation bars. IMMERSIVE_STICKY lets the bars show briefly on a swipe and
        // hide again.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // On API 28 and above, short-edges cutout mode lets content reach into the notch area. The
        // attributes object is assigned back to the window so the change takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // webView is lateinit, so it must be assigned here before initWebView or any channel
        // callback touches it, or an UninitializedPropertyAccessException is thrown.
        webView = findViewById(R.id.wv)
        initWebView()
        // channel.onCreate runs before init. The result of init comes back later through
        // onInitSuccess or onInitFailed.
        channel.onCreate(this,savedInstanceState)
        channel.init(this)
    }

    private fun initWebView() {
        val mWebSettings = webView.settings
        mWebSettings.javaScriptEnabled = true // 支持js
        mWebSettings.domStorageEnabled = true // 开启 DOM storage API 功能
        mWebSettings.builtInZoomControls = false
        // 设置h5的button可以打开window
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        // This runs after the four settings above, so the mixed-content mode set below is applied
        // last.
        WebViewUtils.initWebSettings(applicationContext, webView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources.
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.mixedContentMode = WebSettings.LOAD_NORMAL
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // setWebContentsDebuggingEnabled is static, so it is invoked with a null receiver.
                // It gets true only when the manifest marks the app debuggable. Any exception is
                // swallowed, so page setup carries on without debugging.
                val setWebContentsDebuggingEnabled = Class
                        .forName("android.webkit.WebView")
                        .getMethod("setWebContentsDebuggingEnabled", java.lang.Boolean.TYPE)
                setWebContentsDebuggingEnabled.setAccessible(true)
                setWebContentsDebuggingEnabled.invoke(null, (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            } catch (e: Exception) {
            }
        }
        webView.isFocusable = true
        webView.isDrawingCacheEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY // 滚动条风格，为0就是不给滚动条留空间
        // This client intercepts payment-app schemes and external links before the WebView loads
        // them.
        webView.webViewClient = MyWebViewClient(this@MainActivity)
    }

    override fun onInitSuccess() {
        Log.d(TAG, "onInitSuccess: ")
        // Login is chained only after init succeeds. Its outcome arrives through onLoginSuccess or
        // onLoginFailed.
        channel.login(this)
    }

    override fun onInitFailed(msg: String?) {
        Log.d(TAG, "onInitFailed: $msg")
    }

    override fun onLoginSuccess(userId: String, params: MutableMap<String, String>?) {
        Log.d(TAG, "onLoginSuccess: ")
        // The login params are joined using "=" and "&" as separators, and the result is appended
        // after "?" in the page URL.
        val query = EncodingUtils.mapToString(params, "=", "&")
        // WebView methods must run on the main thread, so the load and the interface registration
        // are wrapped here whatever thread the channel calls back on.
        runOnUiThread {
            val brAppId: String = channel.getBrAppId(this@MainActivity)
            val finalURL = "https://club.game.example/ps/home/${channel.symbol}/brappid/$brAppId?$query"
            Log.d(TAG, "onLoginSuccess: $finalURL")
            webView.loadUrl(finalURL)
            // H5EventHandler is exposed to page scripts under the name "micro". Each login success
            // registers it again under that name.
            webView.addJavascriptInterface(H5EventHandler(this,channel),"micro")
        }
    }

    override fun onLoginFailed(msg: String?) {
        Log.d(TAG, "onLoginFailed: $msg")
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    override fun onLoggedOut() {
        Log.d(TAG, "onLoggedOut: ")
        // Posting to webView runs the block on the UI thread after 300 ms. It blanks the page
        // before starting a fresh login.
        webView.postDelayed({
            webView.loadUrl("about:blank")
            channel.login(this)
        },300L)
    }

    override fun onPaySuccess() {
        Log.d(TAG, "onPaySuccess: ")
    }

    override fun onPayFailed(msg: String?) {
        Log.d(TAG, "onPayFailed: ")
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    override fun onPayCanceled(msg: String?) {
        Log.d(TAG, "onPayCanceled: ")
    }

    override fun onExited() {
        // Finishes immediately, with no confirmation.
        finish()
    }

    override fun onExitWithGameDialog() {
        // Only the positive button finishes the activity. The negative button just dismisses the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确定要退出吗？")
            .setPositiveButton("确定") { _,_ ->
                finish()
            }.setNegativeButton("取消") { _,_ ->

            }.show()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        channel.onNewIntent(this,intent)
    }

    override fun onStart() {
        super.onStart()
        channel.onStart(this)
    }

    override fun onResume() {
        super.onResume()
        channel.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        channel.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        channel.onStop(this)
    }

    override fun onRestart() {
        super.onRestart()
        channel.onRestart(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        channel.onDestroy(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Every back-key press is consumed and handed to the channel. The WebView's own
            // history is never navigated here.
            event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK -> {
                channel.onBackPressed(this)
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        channel.onActivityResult(this,requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        channel.onConfigurationChanged(this,newConfig)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        channel.onRequestPermissionsResult(this,requestCode,permissions,grantResults)
    }

    companion object {
        private const val TAG = "MainActivity"
    }
}

/*
 * Lets page JavaScript call pay, logout and exit. These calls arrive on a WebView worker thread,
 * so each one is handed to the channel through runOnUiThread.
 */
package com.alritro.h5

import android.app.Activity
import android.webkit.JavascriptInterface
import com.alritro.base.Channel
import org.json.JSONObject

class H5EventHandler(private val activity: Activity, private val channel: Channel) {

    @JavascriptInterface
    fun pay(json: String) {
        val order = JSONObject(json)
        // Flattens the top-level JSON object into string params. getString also turns numbers into
        // strings, so {"amount":6} gives "6".
        val params = order.keys().asSequence().associateWith { order.getString(it) }
        activity.runOnUiThread { channel.pay(activity, params) }
    }

    @JavascriptInterface
    fun logout() {
        activity.runOnUiThread { channel.logout(activity) }
    }

    @JavascriptInterface
    fun exit() {
        activity.runOnUiThread { channel.exit(activity) }
    }
}

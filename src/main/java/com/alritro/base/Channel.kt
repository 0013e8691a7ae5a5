/*
 * Defines what a channel must do for the host activity: run init, login, logout and pay against
 * its own service and report the outcomes through the IChannelCallback it is given. The activity's
 * lifecycle calls are forwarded to open hooks that do nothing by default.
 */
package com.alritro.base

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle

abstract class Channel(protected val callback: IChannelCallback) {

    /**
     * A short tag naming the concrete channel; ChannelImpl sets it to "h5".
     */
    abstract val symbol: String

    abstract fun init(activity: Activity)
    abstract fun login(activity: Activity)
    abstract fun logout(activity: Activity)
    abstract fun pay(activity: Activity, params: Map<String, String>)

    /**
     * By default, exit and back-press go straight to the callback with no channel-side UI. A
     * channel can override them to add its own step first.
     */
    open fun exit(activity: Activity) = callback.onExited()

    open fun onBackPressed(activity: Activity) = callback.onExitWithGameDialog()

    /**
     * Reads the brappid entry from the application's manifest meta-data. GET_META_DATA is needed,
     * because without it metaData is not filled in.
     */
    fun getBrAppId(activity: Activity): String = activity.packageManager
        .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData.get("brappid").toString()

    // The h5 channel has no SDK to hand these on to.
    open fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}
    open fun onNewIntent(activity: Activity, intent: Intent?) {}
    open fun onStart(activity: Activity) {}
    open fun onResume(activity: Activity) {}
    open fun onPause(activity: Activity) {}
    open fun onStop(activity: Activity) {}
    open fun onRestart(activity: Activity) {}
    open fun onDestroy(activity: Activity) {}
    open fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {}
    open fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
}

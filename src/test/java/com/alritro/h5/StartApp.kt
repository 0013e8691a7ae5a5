/*
 * Builds MainActivity through Robolectric's full setup and prints the URL its WebView last loaded.
 * It asserts nothing, so it fails only if the launch itself throws.
 */
package com.alritro.h5

import android.webkit.WebView
import com.sjlh.aqyx.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Loaded: " + shadowOf(activity.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }
}

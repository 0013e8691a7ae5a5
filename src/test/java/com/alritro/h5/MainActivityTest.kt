/*
 * Drives MainActivity under Robolectric by setting the H5Sdk's loginError and payResult. It then
 * acts through the page's "micro" bridge, the back key or the WebViewClient, and checks the loaded
 * URL, toasts, dialogs and started intents. H5Sdk is one shared object, so its values are put back
 * after every test.
 */
package com.alritro.h5

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.alritro.channelh5.sdk.H5Sdk
import com.sjlh.aqyx.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * These properties are lazy, so the activity is built on first use. A test that sets
     * loginError before touching activity or webView therefore launches with that error.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val webView by lazy { shadowOf(activity.findViewById<WebView>(R.id.wv)) }
    /**
     * The test thread is the main thread, so runOnUiThread inside the bridge runs the channel call
     * at once, with no looper idling.
     */
    private val micro by lazy { webView.getJavascriptInterface("micro") as H5EventHandler }

    @After
    fun reset() {
        H5Sdk.loginError = null
        H5Sdk.payResult = H5Sdk.PayResult.UNPAID
    }

    @Test
    fun launchSignsInAndLoadsTheGamePage() {
        val url = Uri.parse(webView.lastLoadedUrl)
        assertEquals("https://club.game.example/ps/home/h5/brappid/10086", url.toString().substringBefore('?'))
        // The query must hold exactly uid and then token.
        assertEquals(listOf("uid", "token"), url.queryParameterNames.toList())
        assertNotNull(micro)
    }

    @Test
    fun signInFailureShowsItsMessageAndLoadsNoPage() {
        H5Sdk.loginError = "no network"
        assertNull(webView.lastLoadedUrl)
        assertEquals("no network", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun payUnpaidShowsAToastAndPaidShowsNone() {
        // The default UNPAID answer shows the SDK's message as a toast, while PAID shows none.
        micro.pay("""{"orderId":"A1","amount":"6"}""")
        assertEquals("order A1: unpaid", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        H5Sdk.payResult = H5Sdk.PayResult.PAID
        micro.pay("""{"orderId":"A2"}""")
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun logoutBlanksThePageThenSignsInAgainAfterTheDelay() {
        val first = Uri.parse(webView.lastLoadedUrl)
        H5Sdk.loginError = "signed out"
        micro.logout()
        // While sign-in is failing, a logout leaves the page blank even after the 300 ms delay.
        idleMainLooper(300, MILLISECONDS)
        assertEquals("about:blank", webView.lastLoadedUrl)
        H5Sdk.loginError = null
        micro.logout()
        // With sign-in working, the new sign-in loads exactly 300 ms after logout: the page is
        // still blank at 299 ms and loaded at 300 ms. The SDK keeps the stored uid but issues a
        // new token.
        idleMainLooper(299, MILLISECONDS)
        assertEquals("about:blank", webView.lastLoadedUrl)
        idleMainLooper(1, MILLISECONDS)
        val again = Uri.parse(webView.lastLoadedUrl)
        assertEquals(first.getQueryParameter("uid"), again.getQueryParameter("uid"))
        assertNotEquals(first.getQueryParameter("token"), again.getQueryParameter("token"))
    }

    /**
     * Presses back, clicks the given button on the newest dialog, then drains the main looper
     * before reporting whether the activity is finishing.
     */
    private fun backKeyThen(button: Int): Boolean {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idleMainLooper()
        return activity.isFinishing
    }

    @Test
    fun backKeyAsksBeforeExiting() {
        assertFalse(backKeyThen(AlertDialog.BUTTON_NEGATIVE))
        assertTrue(backKeyThen(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun exitFromThePageFinishes() {
        micro.exit()
        assertTrue(activity.isFinishing)
    }

    /**
     * Every method of this proxy request returns the parsed Uri, so it only suits a client that
     * asks the request for its URL.
     */
    private fun open(url: String) = webView.webViewClient.shouldOverrideUrlLoading(activity.findViewById(R.id.wv),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest)

    /**
     * nextStartedActivity removes the intent it returns, so each check sees only the activities
     * started since the last check.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun weixinLinkOpensWeChatOnlyWhenInstalled() {
        // A weixin link is claimed (true) whether or not its app is installed. Without the app
        // only a toast appears; with it, the link opens as an ACTION_VIEW of the same URI.
        assertTrue(open("weixin://wap/pay?id=1"))
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertNull(started())
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertTrue(open("weixin://wap/pay?id=1"))
        assertTrue(Intent(Intent.ACTION_VIEW, Uri.parse("weixin://wap/pay?id=1")).filterEquals(started()))
    }

    @Test
    fun browserLinksOpenOutsideAndOthersLoadInside() {
        assertTrue(open("openinbrowser://https://club.game.example/help"))
        assertTrue(Intent(Intent.ACTION_VIEW, Uri.parse("https://club.game.example/help")).filterEquals(started()))
        assertFalse(open("https://club.game.example/next"))
        assertNull(started())
    }
}

// Stand-in for the h5 channel's account and billing services, not rebuilt here: a guest sign-in
// (uid kept, a new token each time); every order answers unpaid. Only tests set errors or answers.
package com.alritro.channelh5.sdk

import android.content.Context
import java.util.UUID

object H5Sdk {
    enum class PayResult { PAID, UNPAID, CANCELED }

    var initError: String? = null
    var loginError: String? = null
    var payResult = PayResult.UNPAID

    fun init(done: (error: String?) -> Unit) = done(initError)

    fun login(context: Context, done: (userId: String?, token: String?, error: String?) -> Unit) {
        if (loginError != null) return done(null, null, loginError)
        val prefs = context.getSharedPreferences("h5sdk", Context.MODE_PRIVATE)
        val userId = prefs.getString("uid", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("uid", it).apply() }
        done(userId, UUID.randomUUID().toString(), null)
    }

    fun pay(order: Map<String, String>, done: (result: PayResult, msg: String) -> Unit) =
        done(payResult, "order ${order["orderId"]}: ${payResult.name.lowercase()}")
}

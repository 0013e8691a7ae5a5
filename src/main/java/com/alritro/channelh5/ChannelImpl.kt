/*
 * Maps the H5Sdk's init, login and pay completions onto the matching IChannelCallback methods. A
 * null error means success. Logout makes no SDK call and reports completion at once.
 */
package com.alritro.channelh5

import android.app.Activity
import com.alritro.base.Channel
import com.alritro.base.IChannelCallback
import com.alritro.channelh5.sdk.H5Sdk

class ChannelImpl(callback: IChannelCallback) : Channel(callback) {

    override val symbol = "h5"

    override fun init(activity: Activity) {
        H5Sdk.init { error -> if (error == null) callback.onInitSuccess() else callback.onInitFailed(error) }
    }

    override fun login(activity: Activity) {
        // On success the user id is passed both as the login id and, together with the token, as
        // the uid and token params.
        H5Sdk.login(activity) { userId, token, error ->
            if (error == null) callback.onLoginSuccess(userId!!, mutableMapOf("uid" to userId, "token" to token!!))
            else callback.onLoginFailed(error)
        }
    }

    override fun logout(activity: Activity) {
        callback.onLoggedOut()
    }

    override fun pay(activity: Activity, params: Map<String, String>) {
        // The when covers all three PayResult values, so each SDK answer leads to exactly one
        // callback. The SDK's message is passed on for cancel and failure.
        H5Sdk.pay(params) { result, msg ->
            when (result) {
                H5Sdk.PayResult.PAID -> callback.onPaySuccess()
                H5Sdk.PayResult.CANCELED -> callback.onPayCanceled(msg)
                H5Sdk.PayResult.UNPAID -> callback.onPayFailed(msg)
            }
        }
    }
}

/*
 * Receives each Channel operation's result: init, login and pay report success or failure, pay can
 * also report a cancellation, and logout and the exit paths report only that they finished.
 */
package com.alritro.base

interface IChannelCallback {
    fun onInitSuccess()
    fun onInitFailed(msg: String?)
    fun onLoginSuccess(userId: String, params: MutableMap<String, String>?)
    fun onLoginFailed(msg: String?)
    fun onLoggedOut()
    fun onPaySuccess()
    fun onPayFailed(msg: String?)
    fun onPayCanceled(msg: String?)
    fun onExited()
    fun onExitWithGameDialog()
}

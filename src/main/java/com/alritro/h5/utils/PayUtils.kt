/*
 * Checks whether either of two apps is installed by looking up its package name. A
 * NameNotFoundException from getPackageInfo counts as not installed, and any other exception
 * propagates.
 */
package com.alritro.h5.utils

import android.content.Context
import android.content.pm.PackageManager

object PayUtils {
    fun isWeixinAvilible(context: Context) = isInstalled(context, "com.tencent.mm")

    fun isAliPayInstalled(context: Context) = isInstalled(context, "com.eg.android.AlipayGphone")

    private fun isInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

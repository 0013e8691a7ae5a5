/*
 * Joins a map into key-value pairs with the given separators, URL-encoding every key and value as
 * UTF-8; a null map gives an empty string.
 */
package com.alritro.base.util

import java.net.URLEncoder

object EncodingUtils {
    fun mapToString(map: Map<String, String>?, kvSeparator: String, separator: String): String =
        map.orEmpty().entries.joinToString(separator) {
            URLEncoder.encode(it.key, "UTF-8") + kvSeparator + URLEncoder.encode(it.value, "UTF-8")
        }
}

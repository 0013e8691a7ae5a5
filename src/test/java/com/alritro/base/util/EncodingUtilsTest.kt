/*
 * Checks that a space becomes +, that & and = are escaped, that non-ASCII text becomes UTF-8
 * percent bytes, and that null gives an empty string. linkedMapOf fixes the pair order.
 */
package com.alritro.base.util

import org.junit.Assert.assertEquals
import org.junit.Test

class EncodingUtilsTest {
    @Test
    fun joinsEncodedPairsAndGivesEmptyForNull() {
        assertEquals("a+b=1%262&c=%E4%BD%A0%3D", EncodingUtils.mapToString(linkedMapOf("a b" to "1&2", "c" to "你="), "=", "&"))
        assertEquals("", EncodingUtils.mapToString(null, "=", "&"))
    }
}

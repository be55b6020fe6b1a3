/*
 * Checks that fromJson copies each member of a JSON object into a form body. String and number
 * values go in as their plain text, so "x y" keeps no quotes and 3 becomes "3". Arrays and objects
 * go in as compact JSON text.
 */
package net.rentarex

import com.google.gson.JsonParser
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonFormBodyTest {
    @Test
    fun addsPrimitivesPlainAndOtherValuesAsJson() {
        val json = JsonParser.parseString("""{"a":"x y","n":3,"arr":[1,2],"o":{"k":"v"}}""").asJsonObject
        val body = fromJson(FormBody.Builder(), json).build()
        // A map compares without regard to field order.
        val fields = (0 until body.size).associate { body.name(it) to body.value(it) }
        assertEquals(mapOf("a" to "x y", "n" to "3", "arr" to "[1,2]", "o" to """{"k":"v"}"""), fields)
    }
}

package net.rentarex

import com.google.gson.JsonObject
import okhttp3.FormBody

// Adds the fields of a JSON object to a form body builder.
// Primitives are added as plain strings; arrays/objects are added as compact JSON.
fun fromJson(
    builder: FormBody.Builder,
    json: JsonObject
): FormBody.Builder {

    return builder.addJsonFields(json)
}

private fun FormBody.Builder.addJsonFields(
    json: JsonObject
): FormBody.Builder {

    for ((key, value) in json.entrySet()) {

        val asString = when {
            // Primitives use asString so string values go in unquoted (a, not "a"). JsonNull is
            // not a primitive, so it is sent as the text null.
            value.isJsonPrimitive -> value.asString
            else -> value.toString()
        }

        add(key, asString)
    }

    return this
}

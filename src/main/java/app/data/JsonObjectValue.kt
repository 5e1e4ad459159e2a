/*
 * Wraps a JSONObject and uses its JSON text as the string form.
 */
package app.data

import org.json.JSONObject

class JsonObjectValue(@JvmField val obj: JSONObject) : JsonValue() {
    override fun asString(): String {
        return obj.toString()
    }
}

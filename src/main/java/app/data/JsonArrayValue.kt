/*
 * Wraps a JSONArray and uses its JSON text as the string form.
 */
package app.data

import org.json.JSONArray

class JsonArrayValue(@JvmField val array: JSONArray) : JsonValue() {
    override fun asString(): String {
        return array.toString()
    }
}

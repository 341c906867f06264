/*
 * Writes one property value, then the next property name, which leaves the writer waiting for that
 * next value; JsonWriter.name throws when the writer is not inside an object.
 */
package ir.tapsell.mediation.billboard.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

object JsonWriteHelper {

    /**
     * Writes [value] with [adapter], then the name of the next property, [nextName].
     */
    fun <T> writeValue(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, nextName: String) {
        adapter.toJson(writer, value)
        writer.name(nextName)
    }
}

/*
 * Handles exactly the Time class, ignoring annotations, with one shared adapter wrapped by
 * nullSafe. A JSON null therefore reads as null and a null Time writes as null, and toJson's !!
 * only ever sees a value.
 */
package ir.tapsell.mediation.core.utils.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Reads and writes a [Time] as its number of milliseconds.
 */
object TimeAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == Time::class.java) TimeAdapter.nullSafe() else null

    private object TimeAdapter : JsonAdapter<Time>() {
        /**
         * Reads always produce milliseconds, whatever unit was written: Time(2, SECONDS) writes
         * 2000 and reads back as Time(2000, MILLISECONDS), which equals the original.
         */
        override fun fromJson(reader: JsonReader): Time = Time(reader.nextLong(), TimeUnit.MILLISECONDS)

        override fun toJson(writer: JsonWriter, value: Time?) {
            writer.value(value!!.toMillis())
        }
    }
}

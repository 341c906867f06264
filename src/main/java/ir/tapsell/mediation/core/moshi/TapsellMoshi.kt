/*
 * Wraps a Moshi set up with the Tapsell adapter factory, the time adapter factory and the date
 * adapter, with reflective Kotlin support last. Adapter lookups and both conversions read the
 * current moshi field, so enhance changes what later calls see, while extend returns a separate
 * wrapper and leaves this one alone.
 */
package ir.tapsell.mediation.core.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.TimeAdapterFactory
import java.lang.reflect.Type

class TapsellMoshi(var moshi: Moshi) {

    /**
     * addLast puts reflection behind every custom adapter, so it only handles types none of them
     * claims.
     */
    constructor() : this(
        Moshi.Builder()
            .add(TapsellAdapterFactory())
            .add(TimeAdapterFactory)
            .add(DateAdapter())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    )

    fun <T> adapter(type: Class<T>): JsonAdapter<T> {
        return moshi.adapter(type)
    }

    fun <T> adapter(type: Type): JsonAdapter<T> {
        return moshi.adapter(type)
    }

    fun enhance(enhancer: Moshi.Builder.() -> Unit) {
        val builder = moshi.newBuilder()
        enhancer(builder)
        // Adapters fetched before this keep the old configuration.
        moshi = builder.build()
    }

    fun extend(enhancer: Moshi.Builder.() -> Unit): TapsellMoshi {
        val builder = moshi.newBuilder()
        enhancer(builder)
        return TapsellMoshi(builder.build())
    }

    fun <T> fromJson(type: Class<T>, value: String): T {
        val adapter = adapter(type)
        val result = adapter.fromJson(value)
        // A JSON null literal parses to null, which is reported as an exception instead.
        return result ?: throw TapsellException("Unable to deserialize ${type.simpleName} value.")
    }

    fun <T> toJson(type: Class<T>, value: T): String {
        val adapter = adapter(type)
        val result = adapter.toJson(value)
        return result ?: throw TapsellException("Unable to serialize ${type.simpleName} value.")
    }

}

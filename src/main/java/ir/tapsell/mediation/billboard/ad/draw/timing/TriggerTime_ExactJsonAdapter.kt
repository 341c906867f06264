/*
 * Reads and writes a TriggerTime.Exact as a JSON object with "delay" and "id" keys through Moshi,
 * handing each value to an adapter obtained from the Moshi instance. fromJson uses a bitmask to
 * record whether "delay" was seen. It calls the primary constructor when it was, and otherwise
 * falls back to the reflective constructor that fills in Kotlin defaults, which is cached after
 * the first lookup. "id" is assigned only after construction.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.Exact
import ir.tapsell.mediation.core.utils.common.Time
import java.lang.reflect.Constructor

internal class TriggerTime_ExactJsonAdapter(moshi: Moshi) : JsonAdapter<Exact>() {
    /**
     * The position of each name here is the index selectName returns, so branches 0 and 1 below
     * depend on this order.
     */
    private val options: Options = Options.of("delay", "id")
    private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "delay")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")
    @Volatile
    private var cachedConstructor: Constructor<Exact>? = null

    override fun fromJson(reader: JsonReader): Exact {
        var localDelay: Time? = null
        var localId: String? = null
        // Every bit starts set, meaning "use the default"; bit 0 belongs to delay.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localDelay = delayAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("delay", "delay", reader)
                    // Clearing bit 0 turns -1 into -2 (0xfffffffe), which is the value checked
                    // after the loop.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> localId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -2 means delay was read as non-null, so the cast cannot fail. An absent delay
        // leaves -1, and the default-filling constructor then receives null for delay plus that
        // mask.
        return if (mask == 0xfffffffe.toInt()) {
            Exact(delay = localDelay as Time)
        } else {
            // Concurrent first calls may each look the constructor up; the volatile field only
            // makes a stored constructor visible to other threads.
            val localConstructor: Constructor<Exact> = this.cachedConstructor ?:
                Exact::class.java.getDeclaredConstructor(Time::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            localConstructor.newInstance(localDelay, mask, null)
        }.apply {
            // An absent id keeps whatever value the constructed object already holds, while a JSON
            // null id has already thrown above.
            id = localId ?: id
        }
    }

    override fun toJson(writer: JsonWriter, value_: Exact?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delay")
        delayAdapter.toJson(writer, value_.delay)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("TriggerTime.Exact").append(')') }
}

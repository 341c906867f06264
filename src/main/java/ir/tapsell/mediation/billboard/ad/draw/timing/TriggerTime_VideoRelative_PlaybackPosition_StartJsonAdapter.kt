/*
 * Converts a TriggerTime.VideoRelative.PlaybackPosition.Start to and from a JSON object whose only
 * key is "delay". fromJson clears bit 0 of a mask when delay is read. A cleared bit sends
 * construction through the primary constructor, while an untouched mask of -1 routes it through a
 * reflectively obtained constructor that substitutes the declared default for delay. That
 * constructor is found on first need and kept in a volatile field for later calls.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Start
import ir.tapsell.mediation.core.utils.common.Time
import java.lang.reflect.Constructor

internal class TriggerTime_VideoRelative_PlaybackPosition_StartJsonAdapter(moshi: Moshi) :
        JsonAdapter<Start>() {
    /**
     * Index 0 from selectName means "delay"; any other name yields -1 and is skipped along with
     * its value.
     */
    private val options: Options = Options.of("delay")
    private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
        "delay")
    @Volatile
    private var cachedConstructor: Constructor<Start>? = null

    override fun fromJson(reader: JsonReader): Start {
        var localDelay: Time? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localDelay = delayAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("delay", "delay", reader)
                    // After this step the mask equals 0xfffffffe (-2); a repeated delay key leaves
                    // the mask unchanged and keeps the last value.
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} leaves the mask at -1 and falls through to the default-filling
        // constructor.
        return if (mask == 0xfffffffe.toInt()) {
            Start(delay = localDelay as Time)
        } else {
            val localConstructor: Constructor<Start> = this.cachedConstructor ?:
                Start::class.java.getDeclaredConstructor(Time::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Concurrent first calls may each look the constructor up, and whichever
                    // writes last stays cached.
                    this.cachedConstructor = it }
            localConstructor.newInstance(localDelay, mask, null)
        }
    }

    /**
     * toJson always emits delay, even when it was defaulted on read.
     */
    override fun toJson(writer: JsonWriter, value_: Start?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delay")
        delayAdapter.toJson(writer, value_.delay)
        writer.endObject()
    }

    /**
     * 70 matches the length of the built text.
     */
    override fun toString(): String = buildString(70) {
            append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative.PlaybackPosition.Start").append(')') }
}

/*
 * Reads and writes a TriggerTime.VideoRelative.PlaybackPosition.Complete as a JSON object holding
 * only a "delay" key. fromJson tracks through a one-bit mask whether delay appeared. With it, the
 * primary constructor runs; without it, the reflective constructor that applies the Kotlin default
 * for delay is looked up, cached in a volatile field and invoked with null, the mask and a null
 * marker. Unknown keys are skipped, and an explicit null delay throws.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition.Complete
import ir.tapsell.mediation.core.utils.common.Time
import java.lang.reflect.Constructor

internal class TriggerTime_VideoRelative_PlaybackPosition_CompleteJsonAdapter(moshi: Moshi) :
        JsonAdapter<Complete>() {
    private val options: Options = Options.of("delay")
    private val delayAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
        "delay")
    @Volatile
    private var cachedConstructor: Constructor<Complete>? = null

    override fun fromJson(reader: JsonReader): Complete {
        var localDelay: Time? = null
        // -1 has bit 0 set, which tells the default-filling constructor to supply delay itself.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localDelay = delayAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("delay", "delay", reader)
                    // -1 and 0xfffffffe gives -2, the only value that takes the direct branch
                    // below.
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
        // The cast cannot fail here, because bit 0 is cleared only right after delay receives a
        // non-null value.
        return if (mask == 0xfffffffe.toInt()) {
            Complete(delay = localDelay as Time)
        } else {
            val localConstructor: Constructor<Complete> = this.cachedConstructor ?:
                Complete::class.java.getDeclaredConstructor(Time::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.cachedConstructor = it }
            // The trailing null fills the marker parameter that sets this constructor apart from
            // the primary one.
            localConstructor.newInstance(localDelay, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Complete?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("delay")
        delayAdapter.toJson(writer, value_.delay)
        writer.endObject()
    }

    /**
     * 73 matches the length of the built text.
     */
    override fun toString(): String = buildString(73) {
            append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative.PlaybackPosition.Complete").append(')') }
}

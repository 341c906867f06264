/*
 * Reads and writes a TriggerTime.VideoRelative as a JSON object with "videoTag", "position" and
 * "id" keys. fromJson collects each key into a local and rejects explicit nulls. It then builds
 * the object directly from the two required values and afterwards overwrites id when one was read.
 * Unknown keys are skipped, and a repeated key keeps its last value. No reflective constructor
 * appears here, because the call always passes both constructor arguments.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition

internal class TriggerTime_VideoRelativeJsonAdapter(moshi: Moshi) : JsonAdapter<VideoRelative>() {
    /**
     * The index of each name here is what selectName returns, so branches 0, 1 and 2 depend on
     * this order.
     */
    private val options: Options = Options.of("videoTag", "position", "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "videoTag")
    private val positionAdapter: JsonAdapter<PlaybackPosition> =
        moshi.adapter(PlaybackPosition::class.java, emptySet(), "position")

    override fun fromJson(reader: JsonReader): VideoRelative {
        var localVideoTag: String? = null
        var localPosition: PlaybackPosition? = null
        var localId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> localVideoTag = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("videoTag", "videoTag", reader)
                1 -> localPosition = positionAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("position", "position", reader)
                // id shares the String adapter with videoTag.
                2 -> localId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing videoTag or position throws only after endObject, so the whole object has been
        // consumed first.
        return VideoRelative(
            videoTag = localVideoTag ?: throw Util.missingProperty("videoTag", "videoTag", reader),
            position = localPosition ?:
                throw Util.missingProperty("position", "position", reader)).apply {
                // Without an "id" key, the object keeps its own id.
                id = localId ?: id
        }
    }

    /**
     * All three keys are always written, so the output includes id even when the input lacked it.
     */
    override fun toJson(writer: JsonWriter, value_: VideoRelative?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoTag")
        stringAdapter.toJson(writer, value_.videoTag)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * 47 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("TriggerTime.VideoRelative").append(')') }
}

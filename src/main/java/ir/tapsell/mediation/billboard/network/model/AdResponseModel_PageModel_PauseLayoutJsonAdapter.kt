/*
 * Converts the JSON object for PauseLayout to and from the model with Moshi. All four properties
 * are required and have no defaults, so fromJson gathers them into nullable locals and calls the
 * constructor directly, with no mask or reflection. Explicit JSON nulls fail as soon as a field is
 * read, absent fields fail after endObject, and toJson writes the same four keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel.PauseLayout

class AdResponseModel_PageModel_PauseLayoutJsonAdapter(moshi: Moshi) : JsonAdapter<PauseLayout>() {
  /**
   * Positions 0 to 3 map to the when branches in fromJson; unlisted keys yield -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appearTime", "dismissTime",
      "windowDimLevel", "elements")

  /**
   * One adapter serves both appearTime and dismissTime because both are List<TriggerTime>; the
   * property name given at creation is appearTime.
   */
  private val listOfTriggerTimeAdapter: JsonAdapter<List<TriggerTime>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TriggerTime::class.java),
      emptySet(), "appearTime")

  /**
   * Built for primitive float, so windowDimLevel is boxed into a nullable Float local only to
   * detect a missing key.
   */
  private val windowDimLevelAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "windowDimLevel")

  private val elementsAdapter: JsonAdapter<List<ElementModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ElementModel::class.java),
      emptySet(), "elements")

  override fun fromJson(reader: JsonReader): PauseLayout {
    var appearTime: List<TriggerTime>? = null
    var dismissTime: List<TriggerTime>? = null
    var windowDimLevel: Float? = null
    var elements: List<ElementModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          appearTime = listOfTriggerTimeAdapter.fromJson(reader)
          if (appearTime == null) {
            throw Util.unexpectedNull("appearTime", "appearTime", reader)
          }
        }
        1 -> {
          // dismissTime shares the List<TriggerTime> adapter with appearTime; toJson does the same.
          dismissTime = listOfTriggerTimeAdapter.fromJson(reader)
          if (dismissTime == null) {
            throw Util.unexpectedNull("dismissTime", "dismissTime", reader)
          }
        }
        2 -> {
          windowDimLevel = windowDimLevelAdapter.fromJson(reader)
          if (windowDimLevel == null) {
            throw Util.unexpectedNull("windowDimLevel", "windowDimLevel", reader)
          }
        }
        3 -> {
          elements = elementsAdapter.fromJson(reader)
          if (elements == null) {
            throw Util.unexpectedNull("elements", "elements", reader)
          }
        }
      }
    }
    reader.endObject()
    // Each elvis throws if its key never appeared. For example, an object with only appearTime
    // fails on dismissTime, the first missing field checked.
    return PauseLayout(
        appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
        dismissTime = dismissTime ?: throw Util.missingProperty("dismissTime", "dismissTime", reader),
        windowDimLevel = windowDimLevel ?: throw Util.missingProperty("windowDimLevel", "windowDimLevel", reader),
        elements = elements ?: throw Util.missingProperty("elements", "elements", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PauseLayout?) {
    if (value == null) {
      // Null models are not written; callers must wrap the adapter with nullSafe() for nullable
      // values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appearTime")
    listOfTriggerTimeAdapter.toJson(writer, value.appearTime)
    writer.name("dismissTime")
    listOfTriggerTimeAdapter.toJson(writer, value.dismissTime)
    writer.name("windowDimLevel")
    windowDimLevelAdapter.toJson(writer, value.windowDimLevel)
    writer.name("elements")
    elementsAdapter.toJson(writer, value.elements)
    writer.endObject()
  }

  /**
   * The 59 is only a capacity hint; the result names the nested model type.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("AdResponseModel.PageModel.PauseLayout").append(')') }
}

/*
 * Converts billboard device-back-button elements between JSON objects and
 * ElementModel.DeviceBackButton through Moshi, with one sub-adapter per field type built from the
 * shared Moshi instance. fromJson reads keys in any order into nullable locals and records in a
 * bit mask which defaulted parameters appeared. It then calls the primary constructor when all six
 * defaulted parameters were present, and otherwise calls Kotlin's synthetic defaults constructor
 * through reflection so absent ones take their declared defaults. toJson writes every property
 * back in a fixed key order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.JsonAdapterNames
import ir.tapsell.mediation.billboard.internal.JsonWriteHelper
import ir.tapsell.mediation.billboard.internal.MoshiAdapters

import java.lang.reflect.Constructor

class ElementModel_DeviceBackButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.DeviceBackButton>() {
  /**
   * selectName returns the position of a matched key in this list, so the numbered branches in
   * fromJson depend on this exact order; inserting or reordering a name means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "size", "position",
      "visibility", "appearTime", "hideTime", "mandatory", "onClick", "text", "bgColor",
      "txtColor", "txtFontName")

  /**
   * The same String adapter decodes tag, text and txtFontName.
   */
  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.adapter(moshi, String::class.java,
      "tag", "moshi.adapter(String::cl\u2026 emptySet(),\n      \"tag\")")

  private val sizeAdapter: JsonAdapter<Size> = MoshiAdapters.adapter(moshi, Size::class.java, "size",
      "moshi.adapter(Size::clas\u2026java, emptySet(), \"size\")")

  private val positionAdapter: JsonAdapter<Position> = MoshiAdapters.adapter(moshi,
      Position::class.java, "position", "moshi.adapter(Position::\u2026  emptySet(), \"position\")")

  private val visibilityAdapter: JsonAdapter<Visibility> = MoshiAdapters.adapter(moshi,
      Visibility::class.java, "visibility", "moshi.adapter(Visibility\u2026emptySet(), \"visibility\")")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = MoshiAdapters.adapter(moshi,
      TriggerTime::class.java, "appearTime", "moshi.adapter(TriggerTim\u2026emptySet(), \"appearTime\")")

  /**
   * Declared nullable, so the hideTime branch stores a JSON null instead of throwing.
   */
  private val hideTimeAdapter: JsonAdapter<TriggerTime?> = MoshiAdapters.adapter(moshi,
      TriggerTime::class.java, "hideTime", "moshi.adapter(TriggerTim\u2026, emptySet(), \"hideTime\")")

  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapter(moshi, Boolean::class.java,
      "mandatory", "moshi.adapter(Boolean::c\u2026Set(),\n      \"mandatory\")")

  private val onClickAdapter: JsonAdapter<OnClick> = MoshiAdapters.adapter(moshi, OnClick::class.java,
      "onClick", "moshi.adapter(OnClick::c\u2026tySet(),\n      \"onClick\")")

  /**
   * This single adapter serves both bgColor and txtColor, and both of those branches accept a JSON
   * null.
   */
  private val colorAdapter: JsonAdapter<Color.Jsonized?> =
      MoshiAdapters.adapter(moshi, Color.Jsonized::class.java, "backgroundColor",
      "moshi.adapter(Color.Json\u2026Set(), \"backgroundColor\")")

  @Volatile
  private var constructorRef: Constructor<ElementModel.DeviceBackButton>? = null

  /**
   * Builds the adapter's display name by delegating to JsonAdapterNames with this adapter's label.
   */
  override fun toString(): String = JsonAdapterNames.generatedAdapterName(
      "GeneratedJsonAdapter(ElementModel.DeviceBackButton)", 51,
      "StringBuilder(capacity).\u2026builderAction).toString()")

  override fun fromJson(reader: JsonReader): ElementModel.DeviceBackButton {
    var tag: String? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var text: String? = null
    var backgroundColor: Color.Jsonized? = null
    var txtColor: Color.Jsonized? = null
    var txtFontName: String? = null
    // Each cleared bit marks a parameter with a default value that was present in the JSON.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // A JSON null fails at once, while an absent key leaves the local null until the
             // missing-property checks after endObject.
             tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
                 reader)
        }
        1 -> {
             size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                 reader)
             // Cleared only after a non-null value is stored, so a cleared size bit guarantees
             // size is non-null.
             mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
             position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                 "position", reader)
             mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
             visibility = visibilityAdapter.fromJson(reader) ?: throw
                 Util.unexpectedNull("visibility", "visibility", reader)
        }
        4 -> {
             appearTime = appearTimeAdapter.fromJson(reader) ?: throw
                 Util.unexpectedNull("appearTime", "appearTime", reader)
        }
        5 -> {
             hideTime = hideTimeAdapter.fromJson(reader)
        }
        6 -> {
             mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory",
                 "mandatory", reader)
        }
        7 -> {
             onClick = onClickAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onClick",
                 "onClick", reader)
        }
        8 -> {
             text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                 reader)
             // If a key repeats, the later value overwrites the earlier one and the bit simply
             // stays cleared.
             mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
             backgroundColor = colorAdapter.fromJson(reader)
             // The bit is cleared even when the JSON value is null, so an explicit null replaces
             // the declared default instead of falling back to it.
             mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
             txtColor = colorAdapter.fromJson(reader)
             mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
             txtFontName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                 "textFontName", "txtFontName", reader)
             mask = mask and 0xfffff7ff.toInt()
        }
        -1 -> {
             // Unknown name, skip it.
             reader.skipName()
             // An unmatched name is not consumed by selectName, so both the name and its value
             // must be skipped to keep the reader aligned.
             reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff0f9 is the start value with bits 1, 2 and 8 through 11 cleared, meaning size,
    // position, text, bgColor, txtColor and txtFontName all appeared. For example, JSON with only
    // size, position and text gives 0xfffffef9, which takes the reflective branch.
    return if (mask == 0xfffff0f9.toInt()) {
      // All parameters with defaults were present, we can call the constructor directly.
      ElementModel.DeviceBackButton(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          size = size as Size,
          position = position as Position,
          visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime",
              reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          text = text as String,
          bgColor = backgroundColor,
          txtColor = txtColor,
          txtFontName = txtFontName as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val constructorRef = this.constructorRef ?:
          ElementModel.DeviceBackButton::class.java.getDeclaredConstructor(String::class.java,
          Size::class.java, Position::class.java, Visibility::class.java, TriggerTime::class.java,
          TriggerTime::class.java, Boolean::class.javaPrimitiveType, OnClick::class.java,
          String::class.java, Color.Jsonized::class.java, Color.Jsonized::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // In the mask, a set bit tells the synthetic constructor to use the default for that
      // parameter, and it ignores bits for parameters without defaults. The trailing null fills
      // the marker parameter, and null size or position values passed here are replaced by their
      // defaults.
      constructorRef.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          size,
          position,
          visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime,
          mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          text,
          backgroundColor,
          txtColor,
          txtFontName,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ElementModel.DeviceBackButton?) {
    // A null model cannot be written by this adapter directly; callers needing null output must
    // wrap it with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("size")
    sizeAdapter.toJson(writer, value.size)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.name("visibility")
    visibilityAdapter.toJson(writer, value.visibility)
    writer.name("appearTime")
    appearTimeAdapter.toJson(writer, value.appearTime)
    writer.name("hideTime")
    hideTimeAdapter.toJson(writer, value.hideTime)
    writer.name("mandatory")
    // No writer.name("onClick") call precedes the onClick value here; instead the helper is handed
    // the string "onClick" together with the mandatory flag and the boolean adapter.
    JsonWriteHelper.writeValue(value.mandatory, booleanAdapter, writer, "onClick")
    onClickAdapter.toJson(writer, value.onClick)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("bgColor")
    colorAdapter.toJson(writer, value.bgColor)
    writer.name("txtColor")
    colorAdapter.toJson(writer, value.txtColor)
    writer.name("txtFontName")
    stringAdapter.toJson(writer, value.txtFontName)
    writer.endObject()
  }
}

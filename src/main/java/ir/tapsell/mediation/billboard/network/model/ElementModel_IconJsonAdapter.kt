/*
 * Converts billboard icon elements between JSON objects and ElementModel.Icon through Moshi, with
 * per-type sub-adapters built once from the supplied Moshi instance. fromJson reads keys in any
 * order into nullable locals, throws on a JSON null for non-null fields, and tracks in a bit mask
 * which of the four defaulted parameters (appearAnimations, secondaryName, backgroundColor, shape)
 * appeared. When all four were present it calls the primary constructor; otherwise it calls
 * Kotlin's synthetic defaults constructor through a cached reflective reference. toJson writes all
 * fourteen properties in a fixed key order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.JsonAdapterNames
import ir.tapsell.mediation.billboard.internal.JsonWriteHelper
import ir.tapsell.mediation.billboard.internal.MoshiAdapters

import java.lang.reflect.Constructor

class ElementModel_IconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.Icon>() {
  /**
   * The when branches in fromJson match these names by position, from 0 for tag to 13 for shape,
   * so this list and those branch numbers must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "size", "position",
      "visibility", "appearTime", "hideTime", "mandatory", "onClick", "appearAnimations", "name",
      "secondaryName", "color", "backgroundColor", "shape")

  /**
   * This String adapter serves both tag and name, and each of those branches rejects a JSON null.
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

  private val hideTimeAdapter: JsonAdapter<TriggerTime?> = MoshiAdapters.adapter(moshi,
      TriggerTime::class.java, "hideTime", "moshi.adapter(TriggerTim\u2026, emptySet(), \"hideTime\")")

  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapter(moshi, Boolean::class.java,
      "mandatory", "moshi.adapter(Boolean::c\u2026Set(),\n      \"mandatory\")")

  private val onClickAdapter: JsonAdapter<OnClick> = MoshiAdapters.adapter(moshi, OnClick::class.java,
      "onClick", "moshi.adapter(OnClick::c\u2026tySet(),\n      \"onClick\")")

  /**
   * Built directly from Moshi as a parameterized List<Animation> type, because a raw class token
   * cannot carry the element type.
   */
  private val appearAnimationsAdapter: JsonAdapter<List<Animation>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Animation::class.java), emptySet(),
      "appearAnimations")

  /**
   * Declared nullable, so secondaryName keeps a JSON null, whereas name goes through the non-null
   * stringAdapter.
   */
  private val secondaryNameAdapter: JsonAdapter<String?> = MoshiAdapters.adapter(moshi, String::class.java,
      "secondaryName", "moshi.adapter(String::cl\u2026tySet(), \"secondaryName\")")

  /**
   * One adapter decodes both color and backgroundColor, and both accept null.
   */
  private val colorAdapter: JsonAdapter<Color.Jsonized?> =
      MoshiAdapters.adapter(moshi, Color.Jsonized::class.java, "color",
      "moshi.adapter(Color.Json\u2026ava, emptySet(), \"color\")")

  /**
   * shape may be null; a JSON null still counts as present and overrides the default.
   */
  private val shapeAdapter: JsonAdapter<Shape?> = MoshiAdapters.adapter(moshi, Shape::class.java,
      "shape", "moshi.adapter(Shape::cla\u2026     emptySet(), \"shape\")")

  /**
   * Lazily filled with the defaults constructor on the first parse that lacks a defaulted
   * parameter. Without a lock, concurrent first parses may each reflect and store an equivalent
   * reference.
   */
  @Volatile
  private var constructorRef: Constructor<ElementModel.Icon>? = null

  /**
   * Delegates to JsonAdapterNames with this adapter's label to produce its display name.
   */
  override fun toString(): String = JsonAdapterNames.generatedAdapterName(
      "GeneratedJsonAdapter(ElementModel.Icon)", 39,
      "StringBuilder(capacity).\u2026builderAction).toString()")

  override fun fromJson(reader: JsonReader): ElementModel.Icon {
    var tag: String? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var appearAnimations: List<Animation>? = null
    var name: String? = null
    var secondaryName: String? = null
    var color: Color.Jsonized? = null
    var backgroundColor: Color.Jsonized? = null
    var shape: Shape? = null
    // Each cleared bit marks a parameter with a default value that was present in the JSON.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // Only a JSON null throws here; an absent tag is caught by missingProperty after the
             // object ends.
             tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
                 reader)
        }
        // Unlike in the device-back-button adapter, size and position have no mask bit here, so
        // both are required and checked with missingProperty in either constructor path.
        1 -> {
             size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                 reader)
        }
        2 -> {
             position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                 "position", reader)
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
             // hideTime has no mask bit and stays null when absent; it is passed through as is.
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
             appearAnimations = appearAnimationsAdapter.fromJson(reader) ?: throw
                 Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
             // appearAnimations is constructor parameter 8, hence bit 0x100; it is cleared only
             // after a non-null list is stored.
             mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
             // name is required with no default, so it has no mask bit and is checked for absence
             // when the object is built.
             name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                 reader)
        }
        10 -> {
             secondaryName = secondaryNameAdapter.fromJson(reader)
             // secondaryName is parameter 10, giving bit 0x400.
             mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
             // color has no mask bit, so an absent color reaches the constructor as null rather
             // than as a default.
             color = colorAdapter.fromJson(reader)
        }
        12 -> {
             backgroundColor = colorAdapter.fromJson(reader)
             // backgroundColor is parameter 12 (bit 0x1000) and shape below is parameter 13 (bit
             // 0x2000).
             mask = mask and 0xffffefff.toInt()
        }
        13 -> {
             shape = shapeAdapter.fromJson(reader)
             mask = mask and 0xffffdfff.toInt()
        }
        -1 -> {
             // Unknown name, skip it.
             reader.skipName()
             // selectName leaves an unmatched name unconsumed, so skipping it before its value
             // keeps the reader positioned on the next key.
             reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffcaff is all ones with bits 8, 10, 12 and 13 cleared. For example, JSON lacking only
    // shape yields 0xffffeaff, so the reflective path runs and shape takes its default.
    return if (mask == 0xffffcaff.toInt()) {
      // All parameters with defaults were present, we can call the constructor directly.
      ElementModel.Icon(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          position = position ?: throw Util.missingProperty("position", "position", reader),
          visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime",
              reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations = appearAnimations as List<Animation>,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          secondaryName = secondaryName,
          color = color,
          backgroundColor = backgroundColor,
          shape = shape
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val constructorRef = this.constructorRef ?:
          ElementModel.Icon::class.java.getDeclaredConstructor(String::class.java, Size::class.java,
          Position::class.java, Visibility::class.java, TriggerTime::class.java,
          TriggerTime::class.java, Boolean::class.javaPrimitiveType, OnClick::class.java,
          List::class.java, String::class.java, String::class.java, Color.Jsonized::class.java,
          Color.Jsonized::class.java, Shape::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached so the getDeclaredConstructor lookup happens only once per adapter instance in
          // the common case.
          this.constructorRef = it
      }
      // Parameters whose mask bit is still set are replaced by their declared defaults inside the
      // synthetic constructor, so a null passed for them is never used; the final null fills the
      // constructor-marker slot.
      constructorRef.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          size ?: throw Util.missingProperty("size", "size", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime,
          mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations,
          name ?: throw Util.missingProperty("name", "name", reader),
          secondaryName,
          color,
          backgroundColor,
          shape,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ElementModel.Icon?) {
    // Writing a null model throws; callers must wrap the adapter with nullSafe() to emit JSON
    // null.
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
    // The mandatory flag goes through JsonWriteHelper, which also receives the string "onClick";
    // no writer.name("onClick") call precedes the onClick value that follows.
    JsonWriteHelper.writeValue(value.mandatory, booleanAdapter, writer, "onClick")
    onClickAdapter.toJson(writer, value.onClick)
    writer.name("appearAnimations")
    // The same List<Animation> adapter used for reading writes the animations back.
    appearAnimationsAdapter.toJson(writer, value.appearAnimations)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("secondaryName")
    secondaryNameAdapter.toJson(writer, value.secondaryName)
    writer.name("color")
    colorAdapter.toJson(writer, value.color)
    writer.name("backgroundColor")
    colorAdapter.toJson(writer, value.backgroundColor)
    writer.name("shape")
    shapeAdapter.toJson(writer, value.shape)
    writer.endObject()
  }
}

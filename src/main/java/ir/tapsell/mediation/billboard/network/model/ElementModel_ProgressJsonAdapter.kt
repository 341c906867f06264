/*
 * Converts between JSON objects and ElementModel.Progress values with Moshi, handing each field to
 * a per-type adapter created once from the given Moshi instance. fromJson reads keys in any order
 * by their index in options and stores each value in a local. It clears one Int mask bit for each
 * of the four parameters with defaults that it can receive: appearAnimations, indeterminate,
 * horizontal and fill. When all four were present it calls the Progress constructor directly.
 * Otherwise it calls the synthetic defaults constructor, cached in constructorRef, which
 * substitutes defaults for every bit still set. toJson writes the properties back in options
 * order.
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
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.JsonAdapterNames
import ir.tapsell.mediation.billboard.internal.JsonWriteHelper
import ir.tapsell.mediation.billboard.internal.MoshiAdapters
import java.lang.reflect.Constructor

class ElementModel_ProgressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.Progress>() {
  /**
   * Indices returned by selectName for these names drive the when branches in fromJson. For
   * defaultable keys, the index is also the mask bit number, so the order must stay in step with
   * the Progress constructor parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("tag",
      "size", "position", "visibility", "appearTime", "hideTime", "mandatory", "onClick",
      "appearAnimations", "progressColor", "trackColor", "indeterminate", "horizontal", "fill")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.adapter(moshi,
      String::class.java, "tag", "moshi.adapter(String::cl\u2026 emptySet(),\n      \"tag\")")

  private val sizeAdapter: JsonAdapter<Size> = MoshiAdapters.adapter(moshi, Size::class.java,
      "size", "moshi.adapter(Size::clas\u2026java, emptySet(), \"size\")")

  private val positionAdapter: JsonAdapter<Position> = MoshiAdapters.adapter(moshi, Position::class.java,
      "position", "moshi.adapter(Position::\u2026  emptySet(), \"position\")")

  private val visibilityAdapter: JsonAdapter<Visibility> = MoshiAdapters.adapter(moshi,
      Visibility::class.java, "visibility", "moshi.adapter(Visibility\u2026emptySet(), \"visibility\")")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = MoshiAdapters.adapter(moshi,
      TriggerTime::class.java, "appearTime", "moshi.adapter(TriggerTim\u2026emptySet(), \"appearTime\")")

  private val hideTimeAdapter: JsonAdapter<TriggerTime> = MoshiAdapters.adapter(moshi,
      TriggerTime::class.java, "hideTime", "moshi.adapter(TriggerTim\u2026, emptySet(), \"hideTime\")")

  /**
   * Resolved for primitive boolean and shared by mandatory, indeterminate and horizontal. Each of
   * those three rejects a JSON null in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapter(moshi,
      Boolean::class.javaPrimitiveType!!, "mandatory", "moshi.adapter(Boolean::c\u2026Set(),\n      \"mandatory\")")

  private val onClickAdapter: JsonAdapter<OnClick> = MoshiAdapters.adapter(moshi, OnClick::class.java,
      "onClick", "moshi.adapter(OnClick::c\u2026tySet(),\n      \"onClick\")")

  /**
   * The parameterized List type keeps Animation as the element type, so each entry is decoded by
   * Moshi's Animation adapter.
   */
  private val animationsAdapter: JsonAdapter<List<Animation>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Animation::class.java),
      emptySet(), "appearAnimations")

  /**
   * Shared by progressColor and trackColor. Both accept a JSON null and have no mask bit, so an
   * absent key and an explicit null both give null.
   */
  private val colorAdapter: JsonAdapter<Color.Jsonized?> = MoshiAdapters.adapter(moshi,
      Color.Jsonized::class.java, "progressColor", "moshi.adapter(Color.Json\u2026tySet(), \"progressColor\")")

  /**
   * Resolved for the boxed Boolean type so fill can hold null. This differs from the primitive
   * booleanAdapter used for the other flags.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = MoshiAdapters.adapter(moshi,
      Boolean::class.javaObjectType, "fill", "moshi.adapter(Boolean::c\u2026Type, emptySet(), \"fill\")")

  /**
   * Holds the reflective constructor after the first lookup. Volatile makes the stored reference
   * visible across threads. Concurrent first calls may each look it up, and either result is then
   * stored.
   */
  @Volatile
  private var constructorRef: Constructor<ElementModel.Progress>? = null

  /**
   * Explicit nulls on required or primitive keys throw unexpectedNull at once. Absent required
   * keys throw missingProperty after the object closes. Unknown keys are skipped, and a repeated
   * key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ElementModel.Progress {
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var progressColor: Color.Jsonized? = null
    var trackColor: Color.Jsonized? = null
    // Starting at false rather than null means the reflective call never hands a null to these
    // primitive boolean parameters, which Constructor.newInstance would reject. The constructor
    // still uses the declared default while the mask bit stays set.
    var indeterminate: Boolean? = false
    var horizontal: Boolean? = false
    var fill: Boolean? = null
    // All bits start set, meaning every parameter uses its default. Each defaultable key that is
    // read clears the bit at its own parameter index.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // 0 -> tag
          tag = stringAdapter.fromJson(reader)
          if (tag == null) {
            throw Util.unexpectedNull("tag", "tag", reader)
          }
        }
        1 -> {
          // 1 -> size
          size = sizeAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
        }
        2 -> {
          // 2 -> position
          position = positionAdapter.fromJson(reader)
          if (position == null) {
            throw Util.unexpectedNull("position", "position", reader)
          }
        }
        3 -> {
          // 3 -> visibility
          visibility = visibilityAdapter.fromJson(reader)
          if (visibility == null) {
            throw Util.unexpectedNull("visibility", "visibility", reader)
          }
        }
        4 -> {
          // 4 -> appearTime
          appearTime = appearTimeAdapter.fromJson(reader)
          if (appearTime == null) {
            throw Util.unexpectedNull("appearTime", "appearTime", reader)
          }
        }
        5 -> hideTime = hideTimeAdapter.fromJson(reader)
        6 -> {
          // 6 -> mandatory
          mandatory = booleanAdapter.fromJson(reader)
          if (mandatory == null) {
            throw Util.unexpectedNull("mandatory", "mandatory", reader)
          }
        }
        7 -> {
          // 7 -> onClick
          onClick = onClickAdapter.fromJson(reader)
          if (onClick == null) {
            throw Util.unexpectedNull("onClick", "onClick", reader)
          }
        }
        8 -> {
          // 8 -> appearAnimations
          appearAnimations = animationsAdapter.fromJson(reader)
          if (appearAnimations == null) {
            throw Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
          }
          // Bit 8 (0x100) matches appearAnimations at parameter index 8.
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          // 9 -> progressColor
          progressColor = colorAdapter.fromJson(reader)
        }
        10 -> {
          // 10 -> trackColor
          trackColor = colorAdapter.fromJson(reader)
        }
        11 -> {
          // 11 -> indeterminate
          indeterminate = booleanAdapter.fromJson(reader)
          if (indeterminate == null) {
            throw Util.unexpectedNull("indeterminate", "indeterminate", reader)
          }
          // Clears bit 11 (0x800) for indeterminate, at parameter index 11. This happens only
          // after the null check, so the local is a real Boolean whenever the bit is cleared.
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          // 12 -> horizontal
          horizontal = booleanAdapter.fromJson(reader)
          if (horizontal == null) {
            throw Util.unexpectedNull("horizontal", "horizontal", reader)
          }
          // Clears bit 12 (0x1000) for horizontal, at parameter index 12.
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          // A JSON null is accepted here, and bit 13 (0x2000) is still cleared. An explicit null
          // fill therefore replaces the default, while a missing key keeps it.
          fill = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unknown name and its full value, nested content included, before the next
          // hasNext check.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc6ff equals -1 with bits 8, 11, 12 and 13 cleared (0x3900). For example, JSON carrying
    // appearAnimations, indeterminate and horizontal but no fill leaves 0xffffe6ff and takes the
    // reflective path. Equality also guarantees that the three casts below see values set by the
    // reader.
    if (mask == 0xffffc6ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ElementModel.Progress(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          position = position ?: throw Util.missingProperty("position", "position", reader),
          visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations = appearAnimations as List<Animation>,
          progressColor = progressColor,
          trackColor = trackColor,
          indeterminate = indeterminate as Boolean,
          horizontal = horizontal as Boolean,
          fill = fill)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<ElementModel.Progress> = this.constructorRef ?:
          ElementModel.Progress::class.java.getDeclaredConstructor(String::class.java, Size::class.java,
          Position::class.java, Visibility::class.java, TriggerTime::class.java, TriggerTime::class.java,
          Boolean::class.javaPrimitiveType, OnClick::class.java, List::class.java, Color.Jsonized::class.java,
          Color.Jsonized::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caches the constructor found by getDeclaredConstructor. Its parameter list ends with
          // Int for the mask and the marker class passed as null.
          this.constructorRef = it
          }
      // Argument order must match the declared parameter list exactly: 14 values, then mask, then
      // null for the marker. indeterminate and horizontal still hold false when absent, and the
      // constructor replaces them with defaults because bits 11 and 12 remain set.
      return localConstructor.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          size ?: throw Util.missingProperty("size", "size", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime,
          mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations,
          progressColor,
          trackColor,
          indeterminate,
          horizontal,
          fill,
          mask,
          null)
    }
  }

  /**
   * A null value throws rather than producing JSON null. nullSafe() wrapping is the way to allow
   * null output.
   */
  override fun toJson(writer: JsonWriter, value: ElementModel.Progress?) {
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
    // Gets the name of the next field, onClick, along with the mandatory value. No separate
    // writer.name("onClick") call follows before onClickAdapter writes.
    JsonWriteHelper.writeValue(value.mandatory, booleanAdapter, writer, "onClick")
    onClickAdapter.toJson(writer, value.onClick)
    writer.name("appearAnimations")
    animationsAdapter.toJson(writer, value.appearAnimations)
    writer.name("progressColor")
    colorAdapter.toJson(writer, value.progressColor)
    writer.name("trackColor")
    colorAdapter.toJson(writer, value.trackColor)
    writer.name("indeterminate")
    // The two helper calls are chained the same way. Each passes the name of the following field
    // ("horizontal", then "fill"), and no writer.name calls for those names appear here.
    JsonWriteHelper.writeValue(value.indeterminate, booleanAdapter, writer, "horizontal")
    JsonWriteHelper.writeValue(value.horizontal, booleanAdapter, writer, "fill")
    nullableBooleanAdapter.toJson(writer, value.fill)
    writer.endObject()
  }

  /**
   * Passes the literal adapter description and the given arguments to JsonAdapterNames to produce
   * the label.
   */
  override fun toString(): String = JsonAdapterNames.generatedAdapterName("GeneratedJsonAdapter(ElementModel.Progress)", 43,
      "StringBuilder(capacity).\u2026builderAction).toString()")
}

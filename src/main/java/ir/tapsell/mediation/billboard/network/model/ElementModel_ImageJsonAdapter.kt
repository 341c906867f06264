/*
 * Converts between JSON objects and ElementModel.Image values with Moshi, handing each field to a
 * per-type adapter built once from the Moshi instance passed to the constructor. fromJson matches
 * each key to its index in options and keeps the value in a local. It also clears one bit of an
 * Int mask for each of the four parameters that can fall back to a default: appearAnimations,
 * placeholder, shape and contentScale. After the object closes, it either calls the Image
 * constructor directly or calls the Kotlin synthetic defaults constructor, cached in
 * constructorRef, passing the mask. toJson writes the properties back in the same order as
 * options.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.ContentScale
import ir.tapsell.mediation.billboard.internal.JsonAdapterNames
import ir.tapsell.mediation.billboard.internal.JsonWriteHelper
import ir.tapsell.mediation.billboard.internal.MoshiAdapters
import java.lang.reflect.Constructor

class ElementModel_ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ElementModel.Image>() {
  /**
   * reader.selectName returns the position of the key in this list, or -1 for an unknown key. The
   * when branches in fromJson and the mask bit numbers both depend on this order, so a new key
   * must be added to all three places together.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("tag",
      "size", "position", "visibility", "appearTime", "hideTime", "mandatory", "onClick",
      "appearAnimations", "url", "placeholder", "shape", "contentScale")

  /**
   * Shared by tag and url, since both are String properties.
   */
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
   * Resolved for the primitive boolean type, because the mandatory constructor parameter is a
   * primitive boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = MoshiAdapters.adapter(moshi,
      Boolean::class.javaPrimitiveType!!, "mandatory", "moshi.adapter(Boolean::c\u2026Set(),\n      \"mandatory\")")

  private val onClickAdapter: JsonAdapter<OnClick> = MoshiAdapters.adapter(moshi, OnClick::class.java,
      "onClick", "moshi.adapter(OnClick::c\u2026tySet(),\n      \"onClick\")")

  /**
   * Built with Moshi's Types.newParameterizedType so that the list elements are decoded as
   * Animation. A plain List class would lose that element type to erasure.
   */
  private val animationsAdapter: JsonAdapter<List<Animation>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Animation::class.java),
      emptySet(), "appearAnimations")

  /**
   * Declared nullable because placeholder, shape and contentScale accept an explicit JSON null
   * without throwing, unlike the required fields.
   */
  private val placeholderAdapter: JsonAdapter<Placeholder?> = MoshiAdapters.adapter(moshi,
      Placeholder::class.java, "placeholder", "moshi.adapter(Placeholde\u2026mptySet(), \"placeholder\")")

  private val shapeAdapter: JsonAdapter<Shape?> = MoshiAdapters.adapter(moshi, Shape::class.java,
      "shape", "moshi.adapter(Shape::cla\u2026     emptySet(), \"shape\")")

  private val contentScaleAdapter: JsonAdapter<ContentScale?> = MoshiAdapters.adapter(moshi,
      ContentScale::class.java, "contentScale", "moshi.adapter(ContentSca\u2026ptySet(), \"contentScale\")")

  /**
   * Holds the reflective defaults constructor after it is first looked up. It is volatile so other
   * threads see the stored reference. Two threads may both do the lookup, and either result is
   * then stored.
   */
  @Volatile
  private var constructorRef: Constructor<ElementModel.Image>? = null

  /**
   * Required keys with an explicit JSON null throw unexpectedNull as soon as they are read.
   * Required keys that never appear throw missingProperty only after endObject. If a key appears
   * twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): ElementModel.Image {
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var url: String? = null
    var placeholder: Placeholder? = null
    var shape: Shape? = null
    var contentScale: ContentScale? = null
    // Starts with all 32 bits set. Bit n stands for constructor parameter n and stays set while
    // that parameter should use its declared default. Parameters with no default never have their
    // bit cleared.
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
        // hideTime has no null check and no mask bit, so an absent key and an explicit null both
        // reach the constructor as null.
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
          // Clears bit 8 (0x100), because appearAnimations is constructor parameter 8. The bit is
          // cleared only after the null check has passed.
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          // 9 -> url
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
        }
        10 -> {
          placeholder = placeholderAdapter.fromJson(reader)
          // Clears bit 10 (0x400) even when the JSON value is null. An explicit null therefore
          // overrides the default, while a missing key keeps it. shape and contentScale below
          // follow the same rule, using bits 11 and 12.
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          shape = shapeAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          contentScale = contentScaleAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips both the name and its whole value, nested objects included, so the reader stays
          // aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe2ff is -1 with bits 8, 10, 11 and 12 cleared (0x1D00), so this branch runs only when
    // all four defaultable keys were present. For example, JSON with only appearAnimations and
    // shape among them leaves 0xfffff6ff and takes the reflective path. That same equality means
    // appearAnimations is non-null below, so its cast cannot fail.
    if (mask == 0xffffe2ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ElementModel.Image(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          position = position ?: throw Util.missingProperty("position", "position", reader),
          visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
          appearAnimations = appearAnimations as List<Animation>,
          url = url ?: throw Util.missingProperty("url", "url", reader),
          placeholder = placeholder,
          shape = shape,
          contentScale = contentScale)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<ElementModel.Image> = this.constructorRef ?:
          ElementModel.Image::class.java.getDeclaredConstructor(String::class.java, Size::class.java,
          Position::class.java, Visibility::class.java, TriggerTime::class.java, TriggerTime::class.java,
          Boolean::class.javaPrimitiveType, OnClick::class.java, List::class.java, String::class.java,
          Placeholder::class.java, Shape::class.java, ContentScale::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor takes the 13 values, then the mask, then a marker argument that
      // is passed as null. For every parameter whose mask bit is still set, it uses the declared
      // default instead of the null passed here. The required values still throw missingProperty
      // first when absent.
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
          url ?: throw Util.missingProperty("url", "url", reader),
          placeholder,
          shape,
          contentScale,
          mask,
          null)
    }
  }

  /**
   * Throws for a null value instead of writing a JSON null. Callers needing nullable output must
   * wrap the adapter with nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value: ElementModel.Image?) {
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
    // The helper receives the mandatory value, its adapter, the writer and the name of the next
    // field, onClick. No separate writer.name("onClick") call appears before onClickAdapter writes
    // its value.
    JsonWriteHelper.writeValue(value.mandatory, booleanAdapter, writer, "onClick")
    onClickAdapter.toJson(writer, value.onClick)
    writer.name("appearAnimations")
    animationsAdapter.toJson(writer, value.appearAnimations)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("placeholder")
    placeholderAdapter.toJson(writer, value.placeholder)
    writer.name("shape")
    shapeAdapter.toJson(writer, value.shape)
    writer.name("contentScale")
    contentScaleAdapter.toJson(writer, value.contentScale)
    writer.endObject()
  }

  /**
   * Builds the label through JsonAdapterNames from the literal adapter description and the
   * arguments passed here.
   */
  override fun toString(): String = JsonAdapterNames.generatedAdapterName("GeneratedJsonAdapter(ElementModel.Image)", 40,
      "StringBuilder(capacity).\u2026builderAction).toString()")
}

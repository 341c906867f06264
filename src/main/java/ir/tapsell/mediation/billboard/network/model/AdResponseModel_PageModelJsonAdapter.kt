/*
 * Converts the JSON object for AdResponseModel.PageModel to and from the model with Moshi. Each
 * property gets its own delegate adapter from the Moshi instance when the adapter is constructed.
 * fromJson matches keys against options, collects the values into locals, then builds the model;
 * toJson writes the six fields in a fixed order. Required fields fail on an explicit null or when
 * absent. A bit mask records whether completeTime and pauseLayout appeared, so their defaults can
 * be applied through a reflected constructor cached in constructorRef.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.Color.Jsonized
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel.PauseLayout
import java.lang.reflect.Constructor

class AdResponseModel_PageModelJsonAdapter(moshi: Moshi) : JsonAdapter<PageModel>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns the matched
   * key's position, or -1 for an unlisted key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "elements",
      "backgroundColor", "dismissTime", "completeTime", "pauseLayout")

  private val tagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")

  private val elementsAdapter: JsonAdapter<List<ElementModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ElementModel::class.java),
      emptySet(), "elements")

  private val backgroundColorAdapter: JsonAdapter<Jsonized> =
      moshi.adapter(Jsonized::class.java, emptySet(), "backgroundColor")

  private val dismissTimeAdapter: JsonAdapter<TriggerTime?> =
      moshi.adapter(TriggerTime::class.java, emptySet(), "dismissTime")

  private val completeTimeAdapter: JsonAdapter<TriggerTime> =
      moshi.adapter(TriggerTime::class.java, emptySet(), "completeTime")

  private val pauseLayoutAdapter: JsonAdapter<PauseLayout?> =
      moshi.adapter(PauseLayout::class.java, emptySet(), "pauseLayout")

  /**
   * Caches the synthetic defaults constructor; volatile makes one thread's write visible to the
   * others, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PageModel>? = null

  override fun fromJson(reader: JsonReader): PageModel {
    var tag: String? = null
    var elements: List<ElementModel>? = null
    var backgroundColor: Jsonized? = null
    var dismissTime: TriggerTime? = null
    var completeTime: TriggerTime? = null
    var pauseLayout: PauseLayout? = null
    // Starts with all bits set. Clearing bit 0x10 or 0x20 marks completeTime or pauseLayout as
    // supplied, and a bit left set tells the defaults constructor to use that parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed and ignored, so extra fields do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          tag = tagAdapter.fromJson(reader)
          if (tag == null) {
            // An explicit JSON null for a required field fails immediately, before the rest of the
            // object is read.
            throw Util.unexpectedNull("tag", "tag", reader)
          }
        }
        1 -> {
          elements = elementsAdapter.fromJson(reader)
          if (elements == null) {
            throw Util.unexpectedNull("elements", "elements", reader)
          }
        }
        2 -> {
          backgroundColor = backgroundColorAdapter.fromJson(reader)
          if (backgroundColor == null) {
            throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
          }
        }
        3 -> dismissTime = dismissTimeAdapter.fromJson(reader)
        4 -> {
          completeTime = completeTimeAdapter.fromJson(reader)
          if (completeTime == null) {
            throw Util.unexpectedNull("completeTime", "completeTime", reader)
          }
          // This bit is cleared only after the null check, so a cleared 0x10 bit guarantees
          // completeTime is non-null.
          mask = mask and 0x10.inv()
        }
        5 -> {
          pauseLayout = pauseLayoutAdapter.fromJson(reader)
          // Cleared even when the value is null, so an explicit null replaces pauseLayout's
          // default instead of falling back to it.
          mask = mask and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // Both defaulted properties were read; otherwise the synthetic defaults constructor is used.
    return if (mask == 0xffffffcf.toInt()) {
      PageModel(
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          elements = elements ?: throw Util.missingProperty("elements", "elements", reader),
          backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
          dismissTime = dismissTime,
          completeTime = completeTime as TriggerTime,
          pauseLayout = pauseLayout
      )
    } else {
      // For example, JSON with completeTime but no pauseLayout leaves mask at 0xffffffef rather
      // than 0xffffffcf, so this branch runs and bit 0x20 has the constructor fill in
      // pauseLayout's default.
      val localConstructor: Constructor<PageModel> = this.constructorRef ?:
          PageModel::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Jsonized::class.java, TriggerTime::class.java, TriggerTime::class.java,
          PauseLayout::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the lookup signature above: the six properties, then mask, then null for
      // the marker parameter. Missing required fields still throw before the call.
      localConstructor.newInstance(
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          elements ?: throw Util.missingProperty("elements", "elements", reader),
          backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
          dismissTime,
          completeTime,
          pauseLayout,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PageModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag")
    tagAdapter.toJson(writer, value.tag)
    writer.name("elements")
    elementsAdapter.toJson(writer, value.elements)
    writer.name("backgroundColor")
    backgroundColorAdapter.toJson(writer, value.backgroundColor)
    writer.name("dismissTime")
    dismissTimeAdapter.toJson(writer, value.dismissTime)
    writer.name("completeTime")
    completeTimeAdapter.toJson(writer, value.completeTime)
    writer.name("pauseLayout")
    pauseLayoutAdapter.toJson(writer, value.pauseLayout)
    writer.endObject()
  }

  /**
   * The 47 is only an initial capacity hint for the builder.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AdResponseModel.PageModel").append(')') }
}

/*
 * Converts a Report.Impression.Failed to and from a JSON object with Moshi. It has the same field
 * layout as the closed-impression report, except that a required message string takes slot 9.
 * fromJson collects each field into a nullable local and clears mask bits 10 to 12 when
 * privacySettings, time or id appear. It then builds the object directly if all three are present,
 * or otherwise through the reflective defaults constructor kept in cachedConstructor. toJson emits
 * every field in declaration order, writing connectionType under the key "connection".
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType

import java.lang.reflect.Constructor

internal class Report_Impression_FailedJsonAdapter(moshi: Moshi) :
    JsonAdapter<Report.Impression.Failed>() {
  /**
   * selectName returns the position of a name in this list, and fromJson's branch numbers are tied
   * to it; "message" at position 9 must stay aligned with its branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requestId", "waterfallId",
      "zoneId", "configId", "connection", "adNetwork", "subNetwork", "requestResponseLatency",
      "deviceTimeInfo", "message", "privacySettings", "time", "id")

  /**
   * One adapter handles requestId, waterfallId, zoneId, configId, message and id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "requestId")

  private val networkTypeAdapter: JsonAdapter<NetworkType> =
      moshi.adapter<NetworkType>(NetworkType::class.java, emptySet(), "connectionType")

  private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> =
      moshi.adapter<AdNetwork.Name>(AdNetwork.Name::class.java, emptySet(), "adNetwork")

  /**
   * A separate adapter is used here because a null subNetwork is kept rather than causing a
   * failure.
   */
  private val subNetworkAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subNetwork")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter<Time>(Time::class.java,
      emptySet(), "requestResponseLatency")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
      moshi.adapter<DeviceTimeInfo>(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")

  private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter<PrivacySettings>(PrivacySettings::class.java, emptySet(),
      "privacySettings")

  @Volatile
  private var cachedConstructor: Constructor<Report.Impression.Failed>? = null

  override fun toString(): String {
    // Capacity 46 matches "GeneratedJsonAdapter(Report.Impression.Failed)" exactly: 21 + 24 + 1
    // characters.
    return buildString(46) {
      append("GeneratedJsonAdapter(").append("Report.Impression.Failed").append(')')
    }
  }

  /**
   * Fields may arrive in any order; a repeated key keeps its last value. Explicit nulls on
   * non-nullable fields raise Util.unexpectedNull, and missing required fields raise
   * Util.missingProperty once the object ends.
   */
  override fun fromJson(reader: JsonReader): Report.Impression.Failed {
    var requestId: String? = null
    var waterfallId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: NetworkType? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Time? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var message: String? = null
    var privacySettings: PrivacySettings? = null
    var time: Time? = null
    var id: String? = null
    // A cleared bit marks a property with a default value that was present in the JSON
    var mask = 0xFFFFFFFF.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName gave -1, so the unmatched name and its whole value are consumed to keep the
          // reader positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId",
            reader)
        1 -> waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId",
            "waterfallId", reader)
        2 -> zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
        3 -> configId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configId", "configId",
            reader)
        4 -> connectionType = networkTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType",
            "connection", reader)
        // adNetwork has no null check and no mask bit, so null and absence are treated alike.
        5 -> adNetwork = adNetworkAdapter.fromJson(reader)
        6 -> subNetwork = subNetworkAdapter.fromJson(reader)
        7 -> requestResponseLatency = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "requestResponseLatency", "requestResponseLatency", reader)
        8 -> deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceTimeInfo",
            "deviceTimeInfo", reader)
        // message has no default, so it sets no mask bit and is required on both construction
        // paths.
        9 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
            reader)
        10 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacySettings", "privacySettings", reader)
          // Clearing bit 10 tells the construction step that privacySettings came from the JSON.
          mask = mask and (1 shl 10).inv()
        }
        11 -> {
          time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
          mask = mask and (1 shl 11).inv()
        }
        12 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and (1 shl 12).inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFE3FF equals all ones with bits 10 to 12 (0x1C00) cleared. Reaching this branch proves
    // privacySettings, time and id were read as non-null, which makes the casts below valid. If
    // only time and id were present, the mask would be 0xFFFFE7FF, and the reflective branch would
    // fill in the default privacySettings.
    return if (mask == 0xFFFFE3FF.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor
      @Suppress("UNCHECKED_CAST")
      Report.Impression.Failed(
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType = connectionType ?: throw Util.missingProperty("connectionType", "connection",
              reader),
          adNetwork = adNetwork,
          subNetwork = subNetwork,
          requestResponseLatency = requestResponseLatency ?: throw Util.missingProperty(
              "requestResponseLatency", "requestResponseLatency", reader),
          deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo",
              reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Time,
          id = id as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor =
          this.cachedConstructor ?: Report.Impression.Failed::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              NetworkType::class.java,
              AdNetwork.Name::class.java,
              String::class.java,
              Time::class.java,
              DeviceTimeInfo::class.java,
              String::class.java,
              PrivacySettings::class.java,
              Time::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.cachedConstructor = it }
      // Set mask bits 10 to 12 make this synthetic constructor replace the matching null arguments
      // with their declared defaults. The required fields are still checked here, and the trailing
      // null takes the DefaultConstructorMarker position.
      constructor.newInstance(
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
          adNetwork,
          subNetwork,
          requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
          deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo", reader),
          message ?: throw Util.missingProperty("message", "message", reader),
          privacySettings,
          time,
          id,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * The output always has the same key order regardless of input. Nullable adNetwork and
   * subNetwork are handed straight to their adapters, so the handling of a null depends on those
   * adapters and the writer.
   */
  override fun toJson(writer: JsonWriter, `value`: Report.Impression.Failed?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, `value`.requestId)
    writer.name("waterfallId")
    stringAdapter.toJson(writer, `value`.waterfallId)
    writer.name("zoneId")
    stringAdapter.toJson(writer, `value`.zoneId)
    writer.name("configId")
    stringAdapter.toJson(writer, `value`.configId)
    writer.name("connection")
    networkTypeAdapter.toJson(writer, `value`.connectionType)
    writer.name("adNetwork")
    adNetworkAdapter.toJson(writer, `value`.adNetwork)
    writer.name("subNetwork")
    subNetworkAdapter.toJson(writer, `value`.subNetwork)
    writer.name("requestResponseLatency")
    timeAdapter.toJson(writer, `value`.requestResponseLatency)
    writer.name("deviceTimeInfo")
    deviceTimeInfoAdapter.toJson(writer, `value`.deviceTimeInfo)
    // Written with the shared string adapter, mirroring the required read at index 9.
    writer.name("message")
    stringAdapter.toJson(writer, `value`.message)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, `value`.privacySettings)
    writer.name("time")
    timeAdapter.toJson(writer, `value`.time)
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.endObject()
  }
}

/*
 * Converts a Report.Impression.Closed to and from a JSON object with Moshi, handing each property
 * to an adapter that is fetched once from the Moshi instance in the constructor. fromJson reads
 * fields in any order into local nullable variables. It also records in a bit mask which of the
 * three properties with defaults (privacySettings, time, id) were present. It then either calls
 * the constructor directly or calls the Kotlin defaults constructor by reflection, caching that
 * constructor in cachedConstructor. toJson writes all thirteen fields in a fixed order under the
 * same JSON names; the key "connection" holds the property connectionType.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType

import java.lang.reflect.Constructor

internal class Report_Impression_ClosedJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Impression.Closed>() {
  /**
   * The position of each name here is the index selectName returns, and the when-branches in
   * fromJson depend on that order, so reordering this list without renumbering the branches would
   * assign values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requestId", "waterfallId", "zoneId", "configId",
      "connection", "adNetwork", "subNetwork", "requestResponseLatency", "deviceTimeInfo",
      "completionState", "privacySettings", "time", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "requestId")

  private val networkTypeAdapter: JsonAdapter<NetworkType> =
      moshi.adapter<NetworkType>(NetworkType::class.java, emptySet(), "connectionType")

  private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> =
      moshi.adapter<AdNetwork.Name>(AdNetwork.Name::class.java, emptySet(), "adNetwork")

  /**
   * Kept apart from stringAdapter because a null read for subNetwork is stored as is instead of
   * being rejected.
   */
  private val subNetworkAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subNetwork")

  /**
   * Serves both requestResponseLatency and time.
   */
  private val timeAdapter: JsonAdapter<Time> = moshi.adapter<Time>(Time::class.java,
      emptySet(), "requestResponseLatency")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
      moshi.adapter<DeviceTimeInfo>(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")

  private val completionStateAdapter: JsonAdapter<AdShowCompletionState> =
      moshi.adapter<AdShowCompletionState>(AdShowCompletionState::class.java, emptySet(),
      "completionState")

  private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter<PrivacySettings>(PrivacySettings::class.java, emptySet(),
      "privacySettings")

  @Volatile
  private var cachedConstructor: Constructor<Report.Impression.Closed>? = null

  override fun toString(): String {
    // 46 is exactly the length of "GeneratedJsonAdapter(Report.Impression.Closed)": 21 + 24 + 1
    // characters.
    return buildString(46) {
      append("GeneratedJsonAdapter(").append("Report.Impression.Closed").append(')')
    }
  }

  /**
   * A JSON null on a non-nullable field fails through Util.unexpectedNull, and an absent required
   * field fails through Util.missingProperty. adNetwork and subNetwork accept both. A repeated key
   * overwrites the earlier value, so the last one wins.
   */
  override fun fromJson(reader: JsonReader): Report.Impression.Closed {
    var requestId: String? = null
    var waterfallId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: NetworkType? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Time? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var completionState: AdShowCompletionState? = null
    var privacySettings: PrivacySettings? = null
    var time: Time? = null
    var id: String? = null
    // A cleared bit marks a property with a default value that was present in the JSON
    var mask = 0xFFFFFFFF.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields do not fail the
          // parse.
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
        // A JSON null or an absent key both leave adNetwork null, and the constructor receives it
        // unchecked.
        5 -> adNetwork = adNetworkAdapter.fromJson(reader)
        6 -> subNetwork = subNetworkAdapter.fromJson(reader)
        7 -> requestResponseLatency = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "requestResponseLatency", "requestResponseLatency", reader)
        8 -> deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceTimeInfo",
            "deviceTimeInfo", reader)
        9 -> completionState = completionStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "completionState", "completionState", reader)
        10 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacySettings", "privacySettings", reader)
          // Clears bit 10 (0x400) only after the value has passed the null check.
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
    // 0xFFFFE3FF is every bit set except 10, 11 and 12 (0x1C00), so this branch runs only when
    // privacySettings, time and id were all read. That is why the unchecked casts below cannot
    // fail. For example, with only privacySettings present the mask is 0xFFFFFBFF, and the
    // reflective branch runs with bits 11 and 12 still set.
    return if (mask == 0xFFFFE3FF.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor
      @Suppress("UNCHECKED_CAST")
      Report.Impression.Closed(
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
          completionState = completionState ?: throw Util.missingProperty("completionState", "completionState",
              reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Time,
          id = id as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor =
          this.cachedConstructor ?: Report.Impression.Closed::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              NetworkType::class.java,
              AdNetwork.Name::class.java,
              String::class.java,
              Time::class.java,
              DeviceTimeInfo::class.java,
              AdShowCompletionState::class.java,
              PrivacySettings::class.java,
              Time::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.cachedConstructor = it }
      // In the mask passed here, each set bit among 10 to 12 makes the synthetic constructor
      // ignore the null argument and use the declared default. Required fields are checked on this
      // branch too, so a missing requestId throws on either path. The final null fills the
      // DefaultConstructorMarker slot.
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
          completionState ?: throw Util.missingProperty("completionState", "completionState", reader),
          privacySettings,
          time,
          id,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Keys are written in declaration order whatever order they were read in. Nullable adNetwork and
   * subNetwork go to their adapters unchanged, so how a null is written depends on those adapters
   * and the writer.
   */
  override fun toJson(writer: JsonWriter, `value`: Report.Impression.Closed?) {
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
    // connectionType is written under "connection", the same key fromJson reads at index 4, so
    // output reads back without loss.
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
    writer.name("completionState")
    completionStateAdapter.toJson(writer, `value`.completionState)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, `value`.privacySettings)
    writer.name("time")
    timeAdapter.toJson(writer, `value`.time)
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.endObject()
  }
}

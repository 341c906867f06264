/*
 * Converts JSON objects to and from Report.Impression.Clicked values with Moshi, using twelve
 * fields and one adapter per field type taken from the Moshi instance. fromJson reads names in any
 * order through the options table and rejects JSON null for every field except adNetwork and
 * subNetwork. It tracks in a bit mask whether privacySettings, time and id appeared. A full set
 * goes to the normal constructor; a partial set goes through a cached reflective constructor that
 * fills defaults from the mask. toJson writes all twelve fields in a fixed order.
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

class Report_Impression_ClickedJsonAdapter(moshi: Moshi) :
    JsonAdapter<Report.Impression.Clicked>() {
  /**
   * Branch numbers in fromJson follow this list's order: here waterfallId is index 1 and zoneId
   * index 2, so reordering names requires renumbering branches; "connection" is read into
   * connectionType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requestId", "waterfallId",
      "zoneId", "configId", "connection", "adNetwork", "subNetwork", "requestResponseLatency",
      "deviceTimeInfo", "privacySettings", "time", "id")

  /**
   * One non-nullable String adapter serves requestId, waterfallId, zoneId, configId and id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "requestId")

  private val networkTypeAdapter: JsonAdapter<NetworkType> =
      moshi.adapter(NetworkType::class.java, setOf(), "connectionType")

  /**
   * Nullable adapter with no null check at its use site, so adNetwork stays null when the key is
   * absent or null; subNetworkAdapter behaves the same.
   */
  private val adNetworkNameAdapter: JsonAdapter<AdNetwork.Name?> =
      moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")

  private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subNetwork")

  /**
   * Serves both requestResponseLatency and time.
   */
  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, setOf(),
      "requestResponseLatency")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
      moshi.adapter(DeviceTimeInfo::class.java, setOf(), "deviceTimeInfo")

  private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter(PrivacySettings::class.java, setOf(), "privacySettings")

  @Volatile
  private var constructorRef: Constructor<Report.Impression.Clicked>? = null

  /**
   * 47 = 21 characters of "GeneratedJsonAdapter(" + 25 of "Report.Impression.Clicked" + 1 for ")".
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("Report.Impression.Clicked").append(')') }

  override fun fromJson(reader: JsonReader): Report.Impression.Clicked? {
    var requestId: String? = null
    var waterfallId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: NetworkType? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Time? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var privacySettings: PrivacySettings? = null
    var time: Time? = null
    var id: String? = null
    // Every bit begins set, meaning "use the default"; only bits 9, 10 and 11, the positions of
    // privacySettings, time and id in the constructor, are cleared below.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Each recognised name overwrites any value read earlier for the same key, so duplicates
      // resolve to the last one.
      when (reader.selectName(options)) {
        0 -> {
          requestId = stringAdapter.fromJson(reader)
          // An explicit JSON null for a required String fails immediately rather than at
          // construction.
          if (requestId == null) {
            throw Util.unexpectedNull("requestId", "requestId",
                        reader)
          }
         }
        1 -> {
          waterfallId = stringAdapter.fromJson(reader)
          if (waterfallId == null) {
            throw Util.unexpectedNull("waterfallId",
                        "waterfallId", reader)
          }
         }
        2 -> {
          zoneId = stringAdapter.fromJson(reader)
          if (zoneId == null) {
            throw Util.unexpectedNull("zoneId", "zoneId",
                        reader)
          }
         }
        3 -> {
          configId = stringAdapter.fromJson(reader)
          if (configId == null) {
            throw Util.unexpectedNull("configId", "configId",
                        reader)
          }
         }
        4 -> {
          connectionType = networkTypeAdapter.fromJson(reader)
          if (connectionType == null) {
            throw Util.unexpectedNull("connectionType",
                        "connection", reader)
          }
         }
        5 -> adNetwork = adNetworkNameAdapter.fromJson(reader)
        6 -> subNetwork = subNetworkAdapter.fromJson(reader)
        7 -> {
          requestResponseLatency = timeAdapter.fromJson(reader)
          if (requestResponseLatency == null) {
            throw Util.unexpectedNull("requestResponseLatency",
                        "requestResponseLatency", reader)
          }
         }
        8 -> {
          deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader)
          if (deviceTimeInfo == null) {
            throw Util.unexpectedNull("deviceTimeInfo",
                        "deviceTimeInfo", reader)
          }
         }
        // Clearing 0x200 (bit 9) marks privacySettings as supplied; branches 10 and 11 clear 0x400
        // and 0x800 for time and id.
        9 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader)
          if (privacySettings == null) {
            throw Util.unexpectedNull("privacySettings",
                        "privacySettings", reader)
          }

          // $mask is inverted
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          time = timeAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time",
                        reader)
          }

          // $mask is inverted
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id",
                        reader)
          }

          // $mask is inverted
          mask0 = mask0 and 0x00000800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the unknown value keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3585 equals -1 with 0xE00 (3584) cleared, i.e. all three defaulted fields present. If only
    // "id" is missing, mask0 = -1 & ~0x200 & ~0x400 = -1537, so the reflective path supplies id's
    // default. Missing required fields throw missingProperty either way.
    return if (mask0 == -3585) {
      // All parameters with defaults are set, invoke the constructor directly
      // Non-nullability of Java parameters is guaranteed by explicit null checks
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      Report.Impression.Clicked(
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId",
              reader),
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType = connectionType ?: throw
              Util.missingProperty("connectionType", "connection", reader),
          adNetwork = adNetwork,
          subNetwork = subNetwork,
          requestResponseLatency = requestResponseLatency ?: throw
              Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
          deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo",
              "deviceTimeInfo", reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Time,
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Report.Impression.Clicked> = this.constructorRef ?:
          Report.Impression.Clicked::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, NetworkType::class.java,
              AdNetwork.Name::class.java, String::class.java, Time::class.java,
              DeviceTimeInfo::class.java, PrivacySettings::class.java, Time::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The looked-up signature is the twelve property types plus the Int mask and the
              // marker class, and must match Report.Impression.Clicked's constructor.
              this.constructorRef = it
          }
      // Absent defaulted values arrive as null but are ignored because their mask bits are set;
      // the final null occupies the DefaultConstructorMarker parameter.
      localConstructor.newInstance(
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
          adNetwork,
          subNetwork,
          requestResponseLatency ?: throw
              Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
          deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo", reader),
          privacySettings,
          time,
          id,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Throws on null so that nullable output is only produced through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Report.Impression.Clicked?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The fields are written in the same order as the options table, using the JSON names fromJson
    // expects, including "connection" for connectionType.
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value.zoneId)
    writer.name("configId")
    stringAdapter.toJson(writer, value.configId)
    writer.name("connection")
    networkTypeAdapter.toJson(writer, value.connectionType)
    writer.name("adNetwork")
    adNetworkNameAdapter.toJson(writer, value.adNetwork)
    writer.name("subNetwork")
    subNetworkAdapter.toJson(writer, value.subNetwork)
    writer.name("requestResponseLatency")
    timeAdapter.toJson(writer, value.requestResponseLatency)
    writer.name("deviceTimeInfo")
    deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, value.privacySettings)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }


}

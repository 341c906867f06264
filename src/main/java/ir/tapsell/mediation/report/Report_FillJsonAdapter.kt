/*
 * Converts JSON objects to and from Report.Fill values using Moshi, with one adapter per field
 * type obtained from the Moshi instance at construction. Reading matches each name against a fixed
 * options table and null-checks every non-nullable field. It also records in a bit mask which of
 * the three defaulted fields (privacySettings, time, id) appeared. When all three appeared, the
 * Kotlin constructor is called directly; otherwise a reflectively found synthetic constructor
 * receives the mask so Kotlin supplies defaults for the absent ones. Writing emits every field
 * under its JSON name in a fixed order.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType
import java.lang.reflect.Constructor

class Report_FillJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Fill>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson are keyed on
   * those positions, so adding or reordering a name means renumbering the branches; the JSON names
   * "connection" and "response" feed the properties connectionType and fillResponse.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requestId", "zoneId", "configId",
      "connection", "adNetwork", "subNetwork", "requestResponseLatency", "waterfallId", "response",
      "result", "deviceTimeInfo", "privacySettings", "time", "id")

  /**
   * Shared by every non-nullable String field (requestId, zoneId, configId, waterfallId, id); the
   * "requestId" argument only labels the adapter for Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "requestId")

  private val networkTypeAdapter: JsonAdapter<NetworkType> =
      moshi.adapter(NetworkType::class.java, setOf(), "connectionType")

  /**
   * Typed nullable, and fromJson stores its result without a null check, so adNetwork may be
   * absent or JSON null; subNetworkAdapter is handled the same way.
   */
  private val adNetworkNameAdapter: JsonAdapter<AdNetwork.Name?> =
      moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")

  private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subNetwork")

  /**
   * Reused for both requestResponseLatency and time.
   */
  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, setOf(),
      "requestResponseLatency")

  /**
   * Built from the parameterized type List<AdNetworkFillResponse> so Moshi decodes each element
   * with the element type's adapter.
   */
  private val fillResponseAdapter: JsonAdapter<List<AdNetworkFillResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdNetworkFillResponse::class.java),
      emptySet(), "fillResponse")

  private val resultAdapter: JsonAdapter<AdFillStat> = moshi.adapter(AdFillStat::class.java,
      emptySet(), "result")

  private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
      moshi.adapter(DeviceTimeInfo::class.java, setOf(), "deviceTimeInfo")

  private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter(PrivacySettings::class.java, setOf(), "privacySettings")

  @Volatile
  private var constructorRef: Constructor<Report.Fill>? = null

  /**
   * Capacity 33 is the exact length: "GeneratedJsonAdapter(" (21) plus "Report.Fill" (11) plus ")"
   * (1).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Report.Fill").append(')') }

  override fun fromJson(reader: JsonReader): Report.Fill? {
    var requestId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: NetworkType? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Time? = null
    var waterfallId: String? = null
    var fillResponse: List<AdNetworkFillResponse>? = null
    var result: AdFillStat? = null
    var deviceTimeInfo: DeviceTimeInfo? = null
    var privacySettings: PrivacySettings? = null
    var time: Time? = null
    var id: String? = null
    // Starts with all 32 bits set; a set bit at position n tells the synthetic constructor to use
    // the default for parameter n, and only bits 11, 12 and 13 are ever cleared here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name is read again and overwrites the earlier value; -1 means the name is not
      // in options.
      when (reader.selectName(options)) {
        0 -> {
          requestId = stringAdapter.fromJson(reader)
          // A key that is present with a JSON null value fails here with a JsonDataException
          // naming both the property and the JSON key, before any object is built.
          if (requestId == null) {
            throw Util.unexpectedNull("requestId", "requestId",
                        reader)
          }
         }
        1 -> {
          zoneId = stringAdapter.fromJson(reader)
          if (zoneId == null) {
            throw Util.unexpectedNull("zoneId", "zoneId",
                        reader)
          }
         }
        2 -> {
          configId = stringAdapter.fromJson(reader)
          if (configId == null) {
            throw Util.unexpectedNull("configId", "configId",
                        reader)
          }
         }
        3 -> {
          connectionType = networkTypeAdapter.fromJson(reader)
          if (connectionType == null) {
            throw Util.unexpectedNull("connectionType",
                        "connection", reader)
          }
         }
        // No null check, so an explicit null simply leaves adNetwork null.
        4 -> adNetwork = adNetworkNameAdapter.fromJson(reader)
        5 -> subNetwork = subNetworkAdapter.fromJson(reader)
        6 -> {
          requestResponseLatency = timeAdapter.fromJson(reader)
          if (requestResponseLatency == null) {
            throw Util.unexpectedNull("requestResponseLatency",
                        "requestResponseLatency", reader)
          }
         }
        7 -> {
          waterfallId = stringAdapter.fromJson(reader)
          if (waterfallId == null) {
            throw Util.unexpectedNull("waterfallId",
                        "waterfallId", reader)
          }
         }
        8 -> {
          fillResponse = fillResponseAdapter.fromJson(reader)
          if (fillResponse == null) {
            throw Util.unexpectedNull("fillResponse", "response",
                        reader)
          }
         }
        9 -> {
          result = resultAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("result", "result",
                        reader)
          }
         }
        10 -> {
          deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader)
          if (deviceTimeInfo == null) {
            throw Util.unexpectedNull("deviceTimeInfo",
                        "deviceTimeInfo", reader)
          }
         }
        // Clearing 0x800 (bit 11) records that privacySettings was supplied; the time and id
        // branches below clear bits 12 and 13 the same way.
        11 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader)
          if (privacySettings == null) {
            throw Util.unexpectedNull("privacySettings",
                        "privacySettings", reader)
          }

          // $mask is inverted
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          time = timeAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time",
                        reader)
          }

          // $mask is inverted
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id",
                        reader)
          }

          // $mask is inverted
          mask0 = mask0 and 0x00002000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name, so unknown keys are
          // tolerated rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -14337 is -1 with bits 11 to 13 cleared (0x3800 = 14336), meaning all three defaulted fields
    // were read, so the casts below cannot see null. If only "time" is missing, mask0 is -1 &
    // ~0x800 & ~0x2000 = -10241, so the else branch runs and time gets its default. Required
    // fields that are still absent throw missingProperty on either path.
    return if (mask0 == -14337) {
      // All parameters with defaults are set, invoke the constructor directly
      // Non-nullability of Java parameters is guaranteed by explicit null checks
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      Report.Fill(
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType = connectionType ?: throw
              Util.missingProperty("connectionType", "connection", reader),
          adNetwork = adNetwork,
          subNetwork = subNetwork,
          requestResponseLatency = requestResponseLatency ?: throw
              Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
          waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId",
              reader),
          fillResponse = fillResponse ?: throw Util.missingProperty("fillResponse", "response",
              reader),
          result = result ?: throw Util.missingProperty("result", "result", reader),
          deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty("deviceTimeInfo",
              "deviceTimeInfo", reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Time,
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Report.Fill> = this.constructorRef ?:
          Report.Fill::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, NetworkType::class.java, AdNetwork.Name::class.java,
              String::class.java, Time::class.java, String::class.java,
              List::class.java,
              AdFillStat::class.java, DeviceTimeInfo::class.java,
              PrivacySettings::class.java, Time::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The parameter list above is the 14 property types followed by the Int mask and the
              // marker class; it must be kept in step with Report.Fill's constructor.
              this.constructorRef = it
          }
      // Defaulted parameters whose mask bit is still set are passed as null and replaced by their
      // defaults inside the synthetic constructor; the trailing null fills the
      // DefaultConstructorMarker slot.
      localConstructor.newInstance(
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
          adNetwork,
          subNetwork,
          requestResponseLatency ?: throw
              Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
          waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
          fillResponse ?: throw Util.missingProperty("fillResponse", "response", reader),
          result ?: throw Util.missingProperty("result", "result", reader),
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
   * A null Report.Fill is rejected; callers that need null output must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Report.Fill?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fourteen properties are written, including the defaulted ones and the nullable adNetwork
    // and subNetwork, under the same JSON names that fromJson reads.
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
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
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("response")
    fillResponseAdapter.toJson(writer, value.fillResponse)
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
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

/*
 * Converts Report.Impression.Initial to and from a JSON object with twelve keys, handing each
 * value to a Moshi adapter resolved once in the constructor. fromJson matches keys through the
 * options table and keeps each value in a local. It records in mask0 which of privacySettings,
 * time and id arrived, then builds the object either with the normal constructor or with a cached
 * reflective one that fills in the declared defaults for the missing ones. toJson writes the same
 * keys in the same order, and always includes privacySettings, time and id, so its output read
 * back takes the direct path.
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

/**
 * The Moshi instance is used only to resolve the adapters below and is not kept as a property.
 */
class Report_Impression_InitialJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Impression.Initial>() {
    
    /**
     * The position of each key fixes the index selectName returns, so the branches 0–11 in
     * fromJson must follow this exact order; "connection" is the JSON name of the connectionType
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestId",
            
            "waterfallId",
            
            "zoneId",
            
            "configId",
            
            "connection",
            
            "adNetwork",
            
            "subNetwork",
            
            "requestResponseLatency",
            
            "deviceTimeInfo",
            
            "privacySettings",
            
            "time",
            
            "id")
    
    /**
     * Shared by requestId, waterfallId, zoneId, configId and id; the name passed last does not
     * limit it to requestId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "requestId")
    
    private val connectionTypeAdapter: JsonAdapter<NetworkType> = moshi.adapter(NetworkType::class.java,
            emptySet(),
            "connectionType")
    
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java,
            emptySet(),
            "adNetwork")
    
    /**
     * Reads subNetwork, where an explicit JSON null is kept rather than rejected.
     */
    private val subNetworkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "subNetwork")
    
    /**
     * Serves both requestResponseLatency and time.
     */
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
            emptySet(),
            "requestResponseLatency")
    
    private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
            moshi.adapter(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")
    
    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
            moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")
    
    /**
     * Filled on the first fromJson that needs the defaults path and reused after that; volatile so
     * a stored value is visible to other threads, though two threads that miss at once may each do
     * the lookup and store equivalent results.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Impression.Initial>? = null
    
    /**
     * At the JSON level every key is optional, and required properties are checked only after the
     * object closes. A document without requestId fails with missingProperty, while "requestId":
     * null fails at once with unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): Report.Impression.Initial {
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
        // All 32 bits start set; clearing bit 9, 10 or 11 records that privacySettings, time or id
        // was read, matching their positions in the constructor's parameter list.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one, and clearing its mask
            // bit again changes nothing.
            when (reader.selectName(options)) {
                0 -> requestId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requestId", "requestId", reader)
                1 -> waterfallId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("waterfallId", "waterfallId", reader)
                2 -> zoneId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                3 -> configId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("configId", "configId", reader)
                4 -> connectionType = connectionTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("connectionType", "connection", reader)
                // adNetwork has no null check and no mask bit: an absent or null value leaves it
                // null, and it is passed on as null.
                5 -> {
                    adNetwork = adNetworkAdapter.fromJson(reader)
                }
                6 -> {
                    subNetwork = subNetworkAdapter.fromJson(reader)
                }
                7 -> requestResponseLatency = timeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requestResponseLatency",
                                "requestResponseLatency", reader)
                8 -> deviceTimeInfo = deviceTimeInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceTimeInfo", "deviceTimeInfo", reader)
                9 -> {
                    privacySettings = privacySettingsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("privacySettings", "privacySettings",
                                    reader)
                    // 0x200 is 1 shl 9, the bit for the tenth constructor parameter; 0x400 and
                    // 0x800 below are bits 10 and 11.
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    time = timeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("time", "time", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    id = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The right side is ~0xE00 = -3585, the mask with exactly bits 9–11 cleared. On that path
        // the three casts cannot fail, because a bit is cleared only after a non-null value was
        // stored. Example: if privacySettings and time arrive but id does not, mask0 is ~0x600 =
        // -1537, and the else branch runs.
        if (mask0 == 0x00000200.inv() and 0x00000400.inv() and 0x00000800.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Report.Impression.Initial(requestId = requestId
                    ?: throw Util.missingProperty("requestId", "requestId",
                            reader),
                    waterfallId = waterfallId
                            ?: throw Util.missingProperty("waterfallId",
                                    "waterfallId", reader),
                    zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId",
                    reader),
                    configId = configId ?: throw Util.missingProperty("configId",
                            "configId", reader),
                    connectionType = connectionType
                            ?: throw Util.missingProperty("connectionType", "connection",
                                    reader),
                    adNetwork = adNetwork,
                    subNetwork = subNetwork,
                    requestResponseLatency = requestResponseLatency
                            ?: throw Util.missingProperty("requestResponseLatency",
                                    "requestResponseLatency", reader),
                    deviceTimeInfo = deviceTimeInfo
                            ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo",
                                    reader),
                    privacySettings = privacySettings as PrivacySettings,
                    time = time as Time,
                    id = id as String)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
                "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            // The parameter list is the twelve properties, then an Int mask and the
            // default-constructor marker; Kotlin's defaults constructor uses the declared default
            // for each defaulted parameter whose mask bit is set.
            val localConstructor: Constructor<Report.Impression.Initial> =
                    this.constructorRef
                        ?: Report.Impression.Initial::class.java.getDeclaredConstructor(
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                NetworkType::class.java,
                                AdNetwork.Name::class.java,
                                String::class.java,
                                Time::class.java,
                                DeviceTimeInfo::class.java,
                                PrivacySettings::class.java,
                                Time::class.java,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            // The constructor is cached only after getDeclaredConstructor
                            // succeeds; if the lookup throws, the exception leaves fromJson and
                            // the cache stays empty.
                            this.constructorRef = it
                        }
            // Required values are still null-checked here. privacySettings, time or id may be
            // null, and the constructor ignores each one whose mask bit is still set.
            return localConstructor.newInstance(requestId
                    ?: throw Util.missingProperty("requestId", "requestId",
                            reader),
                    waterfallId
                            ?: throw Util.missingProperty("waterfallId", "waterfallId",
                                    reader),
                    zoneId
                            ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                    configId
                            ?: throw Util.missingProperty("configId", "configId", reader),
                    connectionType
                            ?: throw Util.missingProperty("connectionType", "connection", reader),
                    adNetwork,
                    subNetwork,
                    requestResponseLatency
                            ?: throw Util.missingProperty("requestResponseLatency", "requestResponseLatency",
                                    reader),
                    deviceTimeInfo
                            ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo",
                                    reader),
                    privacySettings,
                    time,
                    id,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }
    
    /**
     * Writes every property, in the same key order fromJson reads. A null argument is rejected
     * before anything is written, so nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Report.Impression.Initial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("waterfallId")
        stringAdapter.toJson(writer, value.waterfallId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value.zoneId)
        writer.name("configId")
        stringAdapter.toJson(writer, value.configId)
        // The key written is "connection", not the property name, so it reads back through options
        // index 4.
        writer.name("connection")
        connectionTypeAdapter.toJson(writer, value.connectionType)
        writer.name("adNetwork")
        // adNetwork and subNetwork may be null and are handed to their adapters unchanged.
        adNetworkAdapter.toJson(writer, value.adNetwork)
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
    
    /**
     * Capacity 47 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 25
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("Report.Impression.Initial").append(')')
    }
}

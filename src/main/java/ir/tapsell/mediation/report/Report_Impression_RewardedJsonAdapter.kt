/*
 * Converts Report.Impression.Rewarded to and from a JSON object with the same twelve keys, using
 * one Moshi adapter per value type, all resolved when the adapter is built. fromJson reads keys in
 * any order into locals and notes in mask0 whether privacySettings, time and id were present. If
 * all three were present it calls the constructor directly. Otherwise it calls a reflectively
 * found defaults constructor, cached after the first use, so the absent ones get their declared
 * defaults. toJson emits all twelve keys in the fixed order of the options table.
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
 * The Moshi instance is read only during construction, to fetch the adapters held in the fields
 * below.
 */
class Report_Impression_RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Impression.Rewarded>() {
    
    /**
     * selectName returns the index of the matched key in this list, so the branch numbers in
     * fromJson depend on this order; "connection" is read into connectionType.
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
     * One String adapter handles requestId, waterfallId, zoneId, configId and id.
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
     * Kept separate for subNetwork, whose null value is accepted, unlike the other strings.
     */
    private val subNetworkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "subNetwork")
    
    /**
     * Used for both Time-typed properties, requestResponseLatency and time.
     */
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
            emptySet(),
            "requestResponseLatency")
    
    private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
            moshi.adapter(DeviceTimeInfo::class.java, emptySet(), "deviceTimeInfo")
    
    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
            moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")
    
    /**
     * Null until the first fromJson that needs the defaults constructor. Marked volatile so the
     * stored reference is seen across threads, and a race on the first miss only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Impression.Rewarded>? = null
    
    /**
     * Null checks happen in two places. An explicit JSON null for a required key throws
     * unexpectedNull while reading, and a key that never appears throws missingProperty once the
     * object has been closed.
     */
    override fun fromJson(reader: JsonReader): Report.Impression.Rewarded {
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
        // -1 has every bit set; bits 9, 10 and 11 (privacySettings, time, id) are cleared as those
        // keys are read, marking them as supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options; a duplicate known key overwrites the earlier
            // value.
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
                // adNetwork is nullable and has no default bit, so a missing key and a JSON null
                // both end as null.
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
                    // Clearing 0x200 (bit 9) tells the defaults constructor that privacySettings
                    // was supplied.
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
                    // Skips the value whole, even when it is nested, leaving the reader at the
                    // next name or at the object's end.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The target mask is ~(0x200 or 0x400 or 0x800) = -3585, meaning all three defaulted
        // values were read, so the casts below are to non-null types. Example: with only id
        // present, mask0 is ~0x800 = -2049, and the reflective path supplies defaults for
        // privacySettings and time.
        if (mask0 == 0x00000200.inv() and 0x00000400.inv() and 0x00000800.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Report.Impression.Rewarded(requestId = requestId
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
            // The constructor is looked up by its full signature: the twelve property types, an
            // Int mask and the marker class, with the marker argument passed as null.
            val localConstructor: Constructor<Report.Impression.Rewarded> =
                    this.constructorRef
                        ?: Report.Impression.Rewarded::class.java.getDeclaredConstructor(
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
                            // Set only when the lookup succeeds; if getDeclaredConstructor throws,
                            // nothing is cached, and the next call tries again.
                            this.constructorRef = it
                        }
            // Non-defaulted required values are still checked for null. The three defaulted values
            // may be null here, and they are replaced by defaults wherever mask0 still has their
            // bit set.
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
     * Rejects a null value with NullPointerException, then writes all twelve properties in the
     * order of the options table.
     */
    override fun toJson(writer: JsonWriter, value: Report.Impression.Rewarded?) {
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
        // The JSON name "connection" matches index 4 in options, so a written object parses back
        // into connectionType.
        writer.name("connection")
        connectionTypeAdapter.toJson(writer, value.connectionType)
        writer.name("adNetwork")
        // adNetwork and subNetwork may be null and are passed to their adapters as they are.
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
     * Capacity 48 is the exact length: 21 characters for "GeneratedJsonAdapter(", 26 for
     * "Report.Impression.Rewarded", and 1 for ')'.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Report.Impression.Rewarded").append(')')
    }
}

/*
 * Converts Report.Impression.Verified to and from a JSON object with Moshi, handing each property
 * to a delegate adapter obtained once from the Moshi instance in the constructor. fromJson matches
 * the object's names against a prebuilt options table and collects each value into a local
 * variable. It also tracks in a bit mask which of the three defaulted properties (privacySettings,
 * time, id) were present. When all three were read it calls the constructor directly; otherwise it
 * builds the instance through Kotlin's default-arguments constructor, found by reflection and
 * cached in constructorRef across calls. toJson writes the same twelve names in a fixed order,
 * with the connectionType property appearing under the JSON name "connection".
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
 * Instances hold only delegate adapters and a cached constructor, so one instance can be reused
 * for any number of reads and writes; the Moshi instance is needed only to resolve the adapters
 * for the nested types.
 */
internal class Report_Impression_VerifiedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Report.Impression.Verified>() {
    /**
     * The position of each name here is the value selectName returns in fromJson, so reordering or
     * inserting entries requires renumbering the when branches to match; for example "connection"
     * is index 4 and is read into connectionType.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "requestId",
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
            "id",
        )

    /**
     * One non-null String adapter serves requestId, waterfallId, zoneId, configId and id; the last
     * argument only names the property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "requestId",
        )

    private val connectionTypeAdapter: JsonAdapter<NetworkType> =
        moshi.adapter(
            NetworkType::class.java,
            emptySet(),
            "connectionType",
        )

    /**
     * Typed as nullable because adNetwork is optional: fromJson stores whatever this returns,
     * including null, without a check.
     */
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name?> =
        moshi.adapter(
            AdNetwork.Name::class.java,
            emptySet(),
            "adNetwork",
        )

    /**
     * Resolves the same String type as stringAdapter but is used only for subNetwork, whose value
     * may be null.
     */
    private val subNetworkAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "subNetwork",
        )

    /**
     * Shared by requestResponseLatency and time, which both have type Time.
     */
    private val timeAdapter: JsonAdapter<Time> =
        moshi.adapter(
            Time::class.java,
            emptySet(),
            "requestResponseLatency",
        )

    private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> =
        moshi.adapter(
            DeviceTimeInfo::class.java,
            emptySet(),
            "deviceTimeInfo",
        )

    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
        moshi.adapter(
            PrivacySettings::class.java,
            emptySet(),
            "privacySettings",
        )

    /**
     * Holds the reflective default-arguments constructor after its first lookup; the volatile
     * write makes the cached value visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Impression.Verified>? =
        null

    /**
     * Reads one object into locals, raising an error at once for an explicit null in a required
     * field and after endObject for a required field that never appeared.
     */
    override fun fromJson(reader: JsonReader): Report.Impression.Verified {
        reader.beginObject()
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
        // mask0 starts with every bit set; bits 9, 10 and 11 match the constructor positions of
        // privacySettings, time and id and are cleared as each is read, so a set bit means "use
        // the default".
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns -1 for names not in options; a name that appears twice simply
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required property fails here immediately, while
                    // an absent key is reported only once the whole object has been read.
                    requestId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "requestId",
                                "requestId",
                                reader,
                            )
                }

                1 -> {
                    waterfallId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "waterfallId",
                                "waterfallId",
                                reader,
                            )
                }

                2 -> {
                    zoneId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "zoneId",
                                "zoneId",
                                reader,
                            )
                }

                3 -> {
                    configId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "configId",
                                "configId",
                                reader,
                            )
                }

                // The error names both the Kotlin property connectionType and the JSON key
                // "connection" it is read from.
                4 -> {
                    connectionType =
                        connectionTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "connectionType",
                                "connection",
                                reader,
                            )
                }

                5 -> {
                    // No null check: an explicit null and a missing key both leave adNetwork null.
                    adNetwork = adNetworkAdapter.fromJson(reader)
                }

                6 -> {
                    subNetwork = subNetworkAdapter.fromJson(reader)
                }

                7 -> {
                    requestResponseLatency =
                        timeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "requestResponseLatency",
                                "requestResponseLatency",
                                reader,
                            )
                }

                8 -> {
                    deviceTimeInfo =
                        deviceTimeInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "deviceTimeInfo",
                                "deviceTimeInfo",
                                reader,
                            )
                }

                9 -> {
                    privacySettings =
                        privacySettingsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "privacySettings",
                                "privacySettings",
                                reader,
                            )

                    // Clearing bit 9 records that privacySettings was supplied, so the constructor
                    // must not replace it with its default.
                    mask0 = mask0 and (1 shl 9).inv()
                }

                10 -> {
                    time =
                        timeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "time",
                                "time",
                                reader,
                            )

                    // Bit 10 tracks time in the same way.
                    mask0 = mask0 and (1 shl 10).inv()
                }

                11 -> {
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "id",
                                "id",
                                reader,
                            )

                    // Bit 11 tracks id; it is the highest bit this adapter clears.
                    mask0 = mask0 and (1 shl 11).inv()
                }
            }
        }
        // Consumes the closing brace; the missing-property checks below run only after this, so
        // they see the complete object.
        reader.endObject()
        // -3585 is -1 with bits 9, 10 and 11 (512 + 1024 + 2048 = 3584) cleared, meaning all three
        // defaulted properties were read; the casts below therefore cannot fail, since each of
        // those values was assigned a non-null result.
        return if (mask0 == -3585) {
            Report.Impression.Verified(
                requestId =
                    requestId
                        ?: throw Util.missingProperty("requestId", "requestId", reader),
                waterfallId =
                    waterfallId
                        ?: throw Util.missingProperty(
                            "waterfallId",
                            "waterfallId",
                            reader,
                        ),
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId =
                    configId
                        ?: throw Util.missingProperty(
                            "configId",
                            "configId",
                            reader,
                        ),
                connectionType =
                    connectionType
                        ?: throw Util.missingProperty(
                            "connectionType",
                            "connection",
                            reader,
                        ),
                adNetwork = adNetwork,
                subNetwork = subNetwork,
                requestResponseLatency =
                    requestResponseLatency
                        ?: throw Util.missingProperty(
                            "requestResponseLatency",
                            "requestResponseLatency",
                            reader,
                        ),
                deviceTimeInfo =
                    deviceTimeInfo
                        ?: throw Util.missingProperty(
                            "deviceTimeInfo",
                            "deviceTimeInfo",
                            reader,
                        ),
                privacySettings = privacySettings as PrivacySettings,
                time = time as Time,
                id = id as String,
            )
        } else {
            // The parameter list is the twelve properties followed by the int mask and Moshi's
            // marker for Kotlin's synthetic default-arguments constructor; it must stay in step
            // with the constructor's declaration order.
            val localConstructor: Constructor<Report.Impression.Verified> =
                this.constructorRef ?: Report.Impression.Verified::class.java.getDeclaredConstructor(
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
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Passing mask0 and a null marker lets the synthetic constructor substitute defaults
            // for each parameter whose bit is still set; for example, if only id is missing, mask0
            // is -1 with bits 9 and 10 cleared (-1537), so only id takes its default. Required
            // values are still checked first, so a missing requestId throws before the reflective
            // call.
            return localConstructor.newInstance(
                requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                waterfallId
                    ?: throw Util.missingProperty(
                        "waterfallId",
                        "waterfallId",
                        reader,
                    ),
                zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId ?: throw Util.missingProperty("configId", "configId", reader),
                connectionType
                    ?: throw Util.missingProperty(
                        "connectionType",
                        "connection",
                        reader,
                    ),
                adNetwork,
                subNetwork,
                requestResponseLatency
                    ?: throw Util.missingProperty(
                        "requestResponseLatency",
                        "requestResponseLatency",
                        reader,
                    ),
                deviceTimeInfo
                    ?: throw Util.missingProperty(
                        "deviceTimeInfo",
                        "deviceTimeInfo",
                        reader,
                    ),
                privacySettings,
                time,
                id,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Report.Impression.Verified?,
    ) {
        // A null value cannot be written by this adapter itself; the message points to nullSafe(),
        // which handles null before delegating here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property in the same order as the options table, using the JSON key
        // "connection" for connectionType so that fromJson can read the output back.
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("waterfallId")
        stringAdapter.toJson(writer, value_.waterfallId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value_.zoneId)
        writer.name("configId")
        stringAdapter.toJson(writer, value_.configId)
        writer.name("connection")
        connectionTypeAdapter.toJson(writer, value_.connectionType)
        writer.name("adNetwork")
        // adNetwork and subNetwork are passed on even when null; their adapters were declared
        // nullable for this.
        adNetworkAdapter.toJson(writer, value_.adNetwork)
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value_.subNetwork)
        writer.name("requestResponseLatency")
        timeAdapter.toJson(writer, value_.requestResponseLatency)
        writer.name("deviceTimeInfo")
        deviceTimeInfoAdapter.toJson(writer, value_.deviceTimeInfo)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value_.privacySettings)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * Identifies the adapter in Moshi's debugging output and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Report.Impression.Verified)"
}

/*
 * Converts Report.Revenue objects to and from JSON objects with Moshi. Each field goes through a
 * per-type adapter that is obtained once from the Moshi instance at construction. Reading matches
 * names against a prebuilt options table by index and collects values in locals. It then builds
 * the object through the primary constructor, or through a cached Kotlin defaults constructor when
 * some defaulted fields were absent. Writing emits every field under its JSON name in a fixed
 * order, and the JSON name "connection" corresponds to the connectionType property in both
 * directions.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdNetwork.Name
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType
import java.lang.reflect.Constructor

/**
 * The only mutable state is the cached constructor field; every other field is assigned once
 * during construction.
 */
class Report_RevenueJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Revenue>() {
    /**
     * Positions in this list are the indices that selectName returns in fromJson, so adding,
     * removing or reordering a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "requestId",
        "zoneId",
        "configId",
        "connection",
        "adNetwork",
        "subNetwork",
        "requestResponseLatency",
        "deviceTimeInfo",
        "waterfallId",
        "revenue",
        "privacySettings",
        "time",
        "id",
    )

    /**
     * Shared by requestId, zoneId, configId, waterfallId and id; the third argument is the field
     * name Moshi reports if no adapter can be found.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "requestId",
    )

    private val connectionTypeAdapter: JsonAdapter<NetworkType> = moshi.adapter(
        NetworkType::class.java,
        emptySet(),
        "connectionType",
    )

    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(
        Name::class.java,
        emptySet(),
        "adNetwork",
    )

    private val subNetworkAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "subNetwork",
    )

    /**
     * Reused for both requestResponseLatency and time, which share the Time type.
     */
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(
        Time::class.java,
        emptySet(),
        "requestResponseLatency",
    )

    private val deviceTimeInfoAdapter: JsonAdapter<DeviceTimeInfo> = moshi.adapter(
        DeviceTimeInfo::class.java,
        emptySet(),
        "deviceTimeInfo",
    )

    private val revenueAdapter: JsonAdapter<AdRevenue> = moshi.adapter(
        AdRevenue::class.java,
        emptySet(),
        "revenue",
    )

    /**
     * Declared nullable, yet fromJson rejects an explicit JSON null for privacySettings; only
     * leaving the name out lets the default apply.
     */
    private val privacySettingsAdapter: JsonAdapter<PrivacySettings?> = moshi.adapter(
        PrivacySettings::class.java,
        emptySet(),
        "privacySettings",
    )

    @Volatile
    private var revenueConstructor: Constructor<Report.Revenue>? = null

    /**
     * Expects the reader to be at a JSON object. If a name appears twice, the later value
     * overwrites the earlier one, because each branch just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): Report.Revenue {
        var privacySettings: PrivacySettings? = null

        return reader.run {
            var requestId: String? = null
            var zoneId: String? = null
            var configId: String? = null
            var connectionType: NetworkType? = null
            var adNetwork: Name? = null
            var subNetwork: String? = null
            var requestResponseLatency: Time? = null
            var deviceTimeInfo: DeviceTimeInfo? = null
            var waterfallId: String? = null
            var revenue: AdRevenue? = null
            var time: Time? = null
            var id: String? = null
            // Bits 10, 11 and 12 start set, meaning privacySettings, time and id are still unread,
            // and each bit is cleared once its value is read. No other bit is ever touched, which
            // is why the check after the loop compares against -1 with only those three bits
            // clear.
            var mask0 = -1
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        // A JSON null throws unexpectedNull immediately instead of waiting for the
                        // missing-property check after the loop; the same pattern repeats for
                        // every non-nullable field.
                        requestId = stringAdapter.fromJson(this)
                        if (requestId == null) {
                            throw Util.unexpectedNull(
                                "requestId",
                                "requestId",
                                this,
                            )
                        }
                    }


                    1 -> {
                        zoneId = stringAdapter.fromJson(this)
                        if (zoneId == null) {
                            throw Util.unexpectedNull(
                                "zoneId",
                                "zoneId",
                                this,
                            )
                        }
                    }

                    2 -> {
                        configId = stringAdapter.fromJson(this)
                        if (configId == null) {
                            throw Util.unexpectedNull(
                                "configId",
                                "configId",
                                this,
                            )
                        }
                    }


                    3 -> {
                        connectionType = connectionTypeAdapter.fromJson(this)
                        if (connectionType == null) {
                            throw Util.unexpectedNull(
                                "connectionType",
                                "connection",
                                this,
                            )
                        }
                    }


                    // adNetwork and subNetwork take null and absence alike, both leaving the local
                    // null, and neither affects the mask.
                    4 -> {
                        adNetwork = adNetworkAdapter.fromJson(this)
                    }


                    5 -> {
                        subNetwork = subNetworkAdapter.fromJson(this)
                    }


                    6 -> {
                        requestResponseLatency = timeAdapter.fromJson(this)
                        if (requestResponseLatency == null) {
                            throw Util.unexpectedNull(
                                "requestResponseLatency",
                                "requestResponseLatency",
                                this,
                            )
                        }
                    }

                    7 -> {
                        deviceTimeInfo = deviceTimeInfoAdapter.fromJson(this)
                        if (deviceTimeInfo == null) {
                            throw Util.unexpectedNull(
                                "deviceTimeInfo",
                                "deviceTimeInfo",
                                this,
                            )
                        }
                    }

                    8 -> {
                        waterfallId = stringAdapter.fromJson(this)
                        if (waterfallId == null) {
                            throw Util.unexpectedNull(
                                "waterfallId",
                                "waterfallId",
                                this,
                            )
                        }
                    }


                    9 -> {
                        revenue = revenueAdapter.fromJson(this)
                        if (revenue == null) {
                            throw Util.unexpectedNull(
                                "revenue",
                                "revenue",
                                this,
                            )
                        }
                    }


                    10 -> {
                        privacySettings = privacySettingsAdapter.fromJson(this)
                        if (privacySettings == null) {
                            throw Util.unexpectedNull(
                                "privacySettings",
                                "privacySettings",
                                this,
                            )
                        }
                        // Clears bit 10 (0x400) to record that privacySettings was supplied.
                        mask0 = mask0 and 0x400.inv()
                    }

                    11 -> {
                        time = timeAdapter.fromJson(this)
                        if (time == null) {
                            throw Util.unexpectedNull(
                                "time",
                                "time",
                                this,
                            )
                        }
                        mask0 = mask0 and 0x800.inv()
                    }


                    12 -> {
                        id = stringAdapter.fromJson(this)
                        if (id == null) {
                            throw Util.unexpectedNull(
                                "id",
                                "id",
                                this,
                            )
                        }
                        mask0 = mask0 and 0x1000.inv()
                    }
                }
            }
            endObject()
            // 0xffffe3ff is -1 with bits 10, 11 and 12 cleared, so equality means privacySettings,
            // time and id were all read and the primary constructor gets every value. The casts on
            // those three cannot fail, because their bits are cleared only after a non-null read.
            // Example: time and id present but no privacySettings gives -1 and ~0x800 and ~0x1000
            // = 0xffffe7ff, which is not equal, so the else branch runs.
            if (mask0 == 0xffffe3ff.toInt()) {
                Report.Revenue(
                    requestId = requestId ?: throw Util.missingProperty(
                        "requestId",
                        "requestId",
                        this
                    ),
                    zoneId = zoneId ?: throw Util.missingProperty(
                        "zoneId",
                        "zoneId",
                        this
                    ),
                    configId = configId ?: throw Util.missingProperty(
                        "configId",
                        "configId",
                        this
                    ),
                    connectionType = connectionType ?: throw Util.missingProperty(
                        "connectionType",
                        "connection",
                        this
                    ),
                    adNetwork = adNetwork,
                    subNetwork = subNetwork,
                    requestResponseLatency = requestResponseLatency ?: throw Util.missingProperty(
                        "requestResponseLatency",
                        "requestResponseLatency",
                        this
                    ),
                    deviceTimeInfo = deviceTimeInfo ?: throw Util.missingProperty(
                        "deviceTimeInfo",
                        "deviceTimeInfo",
                        this
                    ),
                    waterfallId = waterfallId ?: throw Util.missingProperty(
                        "waterfallId",
                        "waterfallId",
                        this
                    ),
                    revenue = revenue ?: throw Util.missingProperty("revenue", "revenue", this),
                    privacySettings = privacySettings as PrivacySettings,
                    time = time as Time,
                    id = id as String
                )
            } else {
                // Kotlin's synthetic defaults constructor takes the thirteen properties plus an
                // Int mask and a marker parameter. The reflective lookup is done once and then
                // reused from revenueConstructor.
                val localConstructor = revenueConstructor
                    ?: Report.Revenue::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        NetworkType::class.java,
                        Name::class.java,
                        String::class.java,
                        Time::class.java,
                        DeviceTimeInfo::class.java,
                        String::class.java,
                        AdRevenue::class.java,
                        PrivacySettings::class.java,
                        Time::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { revenueConstructor = it }
                // Set bits in mask0 tell the defaults constructor which parameters take their
                // declared defaults. In the 0xffffe7ff example bit 10 is still set, so
                // privacySettings gets its default while the read time and id are used. Required
                // fields are still checked here, and the trailing null fills the marker slot.
                localConstructor.newInstance(
                    requestId ?: throw Util.missingProperty("requestId", "requestId", this),
                    zoneId ?: throw Util.missingProperty("zoneId", "zoneId", this),
                    configId ?: throw Util.missingProperty("configId", "configId", this),
                    connectionType
                        ?: throw Util.missingProperty("connectionType", "connection", this),
                    adNetwork,
                    subNetwork,
                    requestResponseLatency ?: throw Util.missingProperty(
                        "requestResponseLatency",
                        "requestResponseLatency",
                        this
                    ),
                    deviceTimeInfo
                        ?: throw Util.missingProperty("deviceTimeInfo", "deviceTimeInfo", this),
                    waterfallId
                        ?: throw Util.missingProperty("waterfallId", "waterfallId", this),
                    revenue ?: throw Util.missingProperty("revenue", "revenue", this),
                    privacySettings,
                    time,
                    id,
                    mask0,
                    null
                )
            }
        }
    }

    /**
     * Rejects a null value with a NullPointerException, so callers wanting null output must wrap
     * the adapter with nullSafe(). All thirteen names are written in a fixed order whatever their
     * values, and adNetwork and subNetwork may be passed to their adapters as null.
     */
    override fun toJson(writer: JsonWriter, value: Report.Revenue?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value.zoneId)
        writer.name("configId")
        stringAdapter.toJson(writer, value.configId)
        // Written under "connection" to match the name that fromJson reads into connectionType.
        writer.name("connection")
        connectionTypeAdapter.toJson(writer, value.connectionType)
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value.adNetwork)
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value.subNetwork)
        writer.name("requestResponseLatency")
        timeAdapter.toJson(writer, value.requestResponseLatency)
        writer.name("deviceTimeInfo")
        deviceTimeInfoAdapter.toJson(writer, value.deviceTimeInfo)
        writer.name("waterfallId")
        stringAdapter.toJson(writer, value.waterfallId)
        writer.name("revenue")
        revenueAdapter.toJson(writer, value.revenue)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value.privacySettings)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * The capacity 36 is exactly the length of "GeneratedJsonAdapter(Report.Revenue)", so the
     * builder never has to grow.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Report.Revenue").append(')')
    }
}

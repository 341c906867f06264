/*
 * Converts Report.Refill to and from a JSON object with Moshi, using delegate adapters fetched
 * once in the constructor, including a list adapter for the fill responses. fromJson matches names
 * against a thirteen-entry options table and keeps each value in a local variable. A bit mask
 * records which of the defaulted properties privacySettings, time and id appeared. When all three
 * are present the constructor is called directly; otherwise a reflectively found default-arguments
 * constructor, cached in constructorRef, fills the absent ones. toJson emits the same names in
 * fixed order, writing connectionType as "connection" and fillResponse as "response".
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

/**
 * Holds only delegate adapters and a cached constructor, so a single instance can handle repeated
 * reads and writes; Moshi is used only to resolve the adapters for nested types.
 */
internal class Report_RefillJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Report.Refill>() {
    /**
     * The index of each name is the number selectName returns and the when branches in fromJson
     * depend on it; for example "response" is index 7 and fills fillResponse, and "id" is index
     * 12.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "requestId",
            "zoneId",
            "configId",
            "connection",
            "adNetwork",
            "subNetwork",
            "requestResponseLatency",
            "response",
            "result",
            "deviceTimeInfo",
            "privacySettings",
            "time",
            "id",
        )

    /**
     * Shared non-null String adapter for requestId, zoneId, configId and id; the final argument
     * only labels the property in Moshi's error messages.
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
     * Nullable because adNetwork is optional and fromJson keeps a null result as it is.
     */
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name?> =
        moshi.adapter(
            AdNetwork.Name::class.java,
            emptySet(),
            "adNetwork",
        )

    /**
     * Same String type as stringAdapter, used only for subNetwork, which accepts null.
     */
    private val subNetworkAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "subNetwork",
        )

    /**
     * Reused for both requestResponseLatency and time.
     */
    private val timeAdapter: JsonAdapter<Time> =
        moshi.adapter(
            Time::class.java,
            emptySet(),
            "requestResponseLatency",
        )

    /**
     * Types.newParameterizedType keeps the element type, so Moshi supplies an adapter that reads a
     * JSON array of AdNetworkFillResponse objects rather than untyped values.
     */
    private val fillResponseAdapter: JsonAdapter<List<AdNetworkFillResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AdNetworkFillResponse::class.java,
            ),
            emptySet(),
            "fillResponse",
        )

    /**
     * Delegate for the RefillResult read from the "result" key.
     */
    private val resultAdapter: JsonAdapter<RefillResult> =
        moshi.adapter(
            RefillResult::class.java,
            emptySet(),
            "result",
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
     * Caches the reflective default-arguments constructor after its first use; volatile makes the
     * stored reference visible across threads, and concurrent first calls at most repeat the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Refill>? = null

    /**
     * Reads one object into locals. An explicit null in a required field fails at once, a missing
     * required field fails after endObject, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Report.Refill {
        reader.beginObject()
        var requestId: String? = null
        var zoneId: String? = null
        var configId: String? = null
        var connectionType: NetworkType? = null
        var adNetwork: AdNetwork.Name? = null
        var subNetwork: String? = null
        var requestResponseLatency: Time? = null
        var fillResponse: List<AdNetworkFillResponse>? = null
        var result: RefillResult? = null
        var deviceTimeInfo: DeviceTimeInfo? = null
        var privacySettings: PrivacySettings? = null
        var time: Time? = null
        var id: String? = null
        // Every bit starts set; bits 10, 11 and 12 correspond to the constructor positions of
        // privacySettings, time and id and are cleared as those values are read.
        var mask0 = -1
        while (reader.hasNext()) {
            // -1 means the name is not in options; a repeated known name overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here throws immediately, naming both the property and its JSON
                    // key.
                    requestId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "requestId",
                                "requestId",
                                reader,
                            )
                }

                1 -> {
                    zoneId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "zoneId",
                                "zoneId",
                                reader,
                            )
                }

                2 -> {
                    configId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "configId",
                                "configId",
                                reader,
                            )
                }

                3 -> {
                    connectionType =
                        connectionTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "connectionType",
                                "connection",
                                reader,
                            )
                }

                4 -> {
                    // Neither adNetwork nor subNetwork is null-checked, so a missing key and an
                    // explicit null give the same result.
                    adNetwork = adNetworkAdapter.fromJson(reader)
                }

                5 -> {
                    subNetwork = subNetworkAdapter.fromJson(reader)
                }

                6 -> {
                    requestResponseLatency =
                        timeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "requestResponseLatency",
                                "requestResponseLatency",
                                reader,
                            )
                }

                7 -> {
                    // The JSON key is "response" while the property is fillResponse; both names
                    // appear in the error.
                    fillResponse =
                        fillResponseAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "fillResponse",
                                "response",
                                reader,
                            )
                }

                8 -> {
                    // result is required: an explicit null fails here, and a missing key fails
                    // after the object is closed.
                    result =
                        resultAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "result",
                                "result",
                                reader,
                            )
                }

                9 -> {
                    deviceTimeInfo =
                        deviceTimeInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "deviceTimeInfo",
                                "deviceTimeInfo",
                                reader,
                            )
                }

                10 -> {
                    privacySettings =
                        privacySettingsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "privacySettings",
                                "privacySettings",
                                reader,
                            )

                    // Clearing bit 10 marks privacySettings as supplied, so its default is not
                    // used.
                    mask0 = mask0 and (1 shl 10).inv()
                }

                11 -> {
                    time =
                        timeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "time",
                                "time",
                                reader,
                            )

                    // Bit 11 tracks time in the same way.
                    mask0 = mask0 and (1 shl 11).inv()
                }

                12 -> {
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "id",
                                "id",
                                reader,
                            )

                    // Bit 12 tracks id, the last defaulted parameter.
                    mask0 = mask0 and (1 shl 12).inv()
                }
            }
        }
        // Closes the object before any missing-property check, so each check judges the full set
        // of keys that were read.
        reader.endObject()
        // -7169 is -1 with bits 10, 11 and 12 (1024 + 2048 + 4096 = 7168) cleared, meaning all
        // three defaulted properties were read and the casts below are backed by assigned non-null
        // values.
        if (mask0 == -7169) {
            return Report.Refill(
                requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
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
                fillResponse = fillResponse ?: throw Util.missingProperty("fillResponse", "response", reader),
                result = result ?: throw Util.missingProperty("result", "result", reader),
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
            // Parameter types follow the constructor's declaration order, then the int mask and
            // Moshi's marker type; the list appears as raw List because generic types are erased
            // in the JVM constructor signature.
            val localConstructor: Constructor<Report.Refill> =
                this.constructorRef ?: Report.Refill::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    NetworkType::class.java,
                    AdNetwork.Name::class.java,
                    String::class.java,
                    Time::class.java,
                    List::class.java,
                    RefillResult::class.java,
                    DeviceTimeInfo::class.java,
                    PrivacySettings::class.java,
                    Time::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The marker argument is null and mask0 selects the defaults: for example, with only
            // time missing, bits 10 and 12 are cleared (-1 - 1024 - 4096 = -5121) and bit 11 stays
            // set, so time alone is defaulted. Required properties are checked before this call,
            // and each missing one throws missingProperty.
            return localConstructor.newInstance(
                requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId ?: throw Util.missingProperty("configId", "configId", reader),
                connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
                adNetwork,
                subNetwork,
                requestResponseLatency
                    ?: throw Util.missingProperty(
                        "requestResponseLatency",
                        "requestResponseLatency",
                        reader,
                    ),
                fillResponse
                    ?: throw Util.missingProperty(
                        "fillResponse",
                        "response",
                        reader,
                    ),
                result ?: throw Util.missingProperty("result", "result", reader),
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
        value_: Report.Refill?,
    ) {
        // Null values are rejected; wrapping the adapter with nullSafe() handles null before this
        // method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Emits the properties in the order of the options table, with the same JSON keys fromJson
        // reads, so output written here can be read back.
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value_.zoneId)
        writer.name("configId")
        stringAdapter.toJson(writer, value_.configId)
        writer.name("connection")
        connectionTypeAdapter.toJson(writer, value_.connectionType)
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value_.adNetwork)
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value_.subNetwork)
        writer.name("requestResponseLatency")
        timeAdapter.toJson(writer, value_.requestResponseLatency)
        // fillResponse goes under the key "response" to match index 7 in options.
        writer.name("response")
        fillResponseAdapter.toJson(writer, value_.fillResponse)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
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
     * Labels the adapter in Moshi's debugging output and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Report.Refill)"
}

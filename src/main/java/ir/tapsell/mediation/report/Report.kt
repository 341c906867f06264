/*
 * Defines the report records the mediation code builds about a request and its ad: fill and refill
 * outcomes, revenue, and the stages of showing an ad. Every record carries request, zone, config,
 * network and connection details plus device time and privacy settings, and each is a Moshi
 * codegen data class so it can become JSON. The trailing time and id default to the moment the
 * object is built and a fresh random id, so they mark creation, not sending. copy() keeps both
 * unless passed anew, and because data-class equality covers them, two reports with the same
 * content built apart never compare equal.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Wall-clock milliseconds wrapped in Time; as a default argument it runs once per construction, so
 * every report built without a time gets the clock reading of that moment.
 */
private fun now() = Time(System.currentTimeMillis(), TimeUnit.MILLISECONDS)

/**
 * A random version 4 UUID in its 36-character text form, hyphens included; called once per report
 * built without an id.
 */
private fun newId() = UUID.randomUUID().toString()

/**
 * What the library reports about an ad request and its ad. A report is stamped with the time it
 * was made and an id of its own.
 */
sealed class Report {

    // Outcome of one waterfall: result says whether it filled, fillResponse holds the per-network
    // responses, and waterfallId ties it to the Revenue and Impression reports of the same
    // waterfall. When Moshi reads JSON lacking time or id, the generated adapter falls back to
    // these defaults, giving the read moment and a new id.
    @JsonClass(generateAdapter = true)
    data class Fill(
        val requestId: String,
        val zoneId: String,
        val configId: String,
        val connectionType: NetworkType,
        val adNetwork: AdNetwork.Name?,
        val subNetwork: String?,
        val requestResponseLatency: Time,
        val waterfallId: String,
        val fillResponse: List<AdNetworkFillResponse>,
        val result: AdFillStat,
        val deviceTimeInfo: DeviceTimeInfo,
        val privacySettings: PrivacySettings = PrivacySettings(),
        val time: Time = now(),
        val id: String = newId(),
    ) : Report()

    // Like Fill but for a refill, so it carries a RefillResult and no waterfallId.
    @JsonClass(generateAdapter = true)
    data class Refill(
        val requestId: String,
        val zoneId: String,
        val configId: String,
        val connectionType: NetworkType,
        val adNetwork: AdNetwork.Name?,
        val subNetwork: String?,
        val requestResponseLatency: Time,
        val fillResponse: List<AdNetworkFillResponse>,
        val result: RefillResult,
        val deviceTimeInfo: DeviceTimeInfo,
        val privacySettings: PrivacySettings = PrivacySettings(),
        val time: Time = now(),
        val id: String = newId(),
    ) : Report()

    // Carries the AdRevenue an ad earned, keyed to its request and waterfall like the other
    // reports.
    @JsonClass(generateAdapter = true)
    data class Revenue(
        val requestId: String,
        val zoneId: String,
        val configId: String,
        val connectionType: NetworkType,
        val adNetwork: AdNetwork.Name?,
        val subNetwork: String?,
        val requestResponseLatency: Time,
        val deviceTimeInfo: DeviceTimeInfo,
        val waterfallId: String,
        val revenue: AdRevenue,
        val privacySettings: PrivacySettings = PrivacySettings(),
        val time: Time = now(),
        val id: String = newId(),
    ) : Report()

    /**
     * Reports on the showing of an ad.
     */
    sealed class Impression : Report() {

        // Initial, Verified, Clicked and Rewarded carry identical fields, so only the subclass
        // tells which stage a report records.
        @JsonClass(generateAdapter = true)
        data class Initial(
            val requestId: String,
            val waterfallId: String,
            val zoneId: String,
            val configId: String,
            val connectionType: NetworkType,
            val adNetwork: AdNetwork.Name?,
            val subNetwork: String?,
            val requestResponseLatency: Time,
            val deviceTimeInfo: DeviceTimeInfo,
            val privacySettings: PrivacySettings = PrivacySettings(),
            val time: Time = now(),
            val id: String = newId(),
        ) : Impression()

        @JsonClass(generateAdapter = true)
        data class Verified(
            val requestId: String,
            val waterfallId: String,
            val zoneId: String,
            val configId: String,
            val connectionType: NetworkType,
            val adNetwork: AdNetwork.Name?,
            val subNetwork: String?,
            val requestResponseLatency: Time,
            val deviceTimeInfo: DeviceTimeInfo,
            val privacySettings: PrivacySettings = PrivacySettings(),
            val time: Time = now(),
            val id: String = newId(),
        ) : Impression()

        @JsonClass(generateAdapter = true)
        data class Clicked(
            val requestId: String,
            val waterfallId: String,
            val zoneId: String,
            val configId: String,
            val connectionType: NetworkType,
            val adNetwork: AdNetwork.Name?,
            val subNetwork: String?,
            val requestResponseLatency: Time,
            val deviceTimeInfo: DeviceTimeInfo,
            val privacySettings: PrivacySettings = PrivacySettings(),
            val time: Time = now(),
            val id: String = newId(),
        ) : Impression()

        @JsonClass(generateAdapter = true)
        data class Rewarded(
            val requestId: String,
            val waterfallId: String,
            val zoneId: String,
            val configId: String,
            val connectionType: NetworkType,
            val adNetwork: AdNetwork.Name?,
            val subNetwork: String?,
            val requestResponseLatency: Time,
            val deviceTimeInfo: DeviceTimeInfo,
            val privacySettings: PrivacySettings = PrivacySettings(),
            val time: Time = now(),
            val id: String = newId(),
        ) : Impression()

        // Adds completionState, how the showing ended, to the shared impression fields.
        @JsonClass(generateAdapter = true)
        data class Closed(
            val requestId: String,
            val waterfallId: String,
            val zoneId: String,
            val configId: String,
            val connectionType: NetworkType,
            val adNetwork: AdNetwork.Name?,
            val subNetwork: String?,
            val requestResponseLatency: Time,
            val deviceTimeInfo: DeviceTimeInfo,
            val completionState: AdShowCompletionState,
            val privacySettings: PrivacySettings = PrivacySettings(),
            val time: Time = now(),
            val id: String = newId(),
        ) : Impression()

        // Adds a message on why showing failed; it is non-null, so a message must always be
        // supplied.
        @JsonClass(generateAdapter = true)
        data class Failed(
            val requestId: String,
            val waterfallId: String,
            val zoneId: String,
            val configId: String,
            val connectionType: NetworkType,
            val adNetwork: AdNetwork.Name?,
            val subNetwork: String?,
            val requestResponseLatency: Time,
            val deviceTimeInfo: DeviceTimeInfo,
            val message: String,
            val privacySettings: PrivacySettings = PrivacySettings(),
            val time: Time = now(),
            val id: String = newId(),
        ) : Impression()
    }
}

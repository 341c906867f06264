/*
 * Round-trips every Report subtype through TapsellMoshi and inspects the raw JSON as a generic
 * map. The reports list holds one sample of each kind sharing ids, latency, device time, privacy
 * settings and creation time. Each test loops over it, writes a report with the adapter for its
 * runtime class, and then reads it back, edits the map and re-encodes it, or patches the text
 * before decoding again.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class ReportJsonTest {
    private val moshi = TapsellMoshi()
    private val latency = Time(120, TimeUnit.MILLISECONDS)
    private val deviceTime = DeviceTimeInfo(Time(1_700_000_000_000, TimeUnit.MILLISECONDS), "Asia/Tehran")
    private val privacy = PrivacySettings(gdprConsent = true)
    private val created = Time(1_700_000_000_500, TimeUnit.MILLISECONDS)
    private val network = AdNetwork.Name.AppLovin
    private val responses = listOf(AdNetworkFillResponse(AdNetwork.Name.AdMob, false, latency))

    private val reports: List<Report> = listOf(
        Report.Fill("r1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, "w1", responses,
            AdFillStat.FILLED, deviceTime, privacy, created, "id-fill"),
        Report.Refill("r1", "z1", "c1", NetworkType.MOBILE, null, null, latency, responses,
            RefillResult.REFILLED, deviceTime, privacy, created, "id-refill"),
        Report.Revenue("r1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, deviceTime, "w1",
            AdRevenue(0.25, "USD"), privacy, created, "id-revenue"),
        Report.Impression.Initial("r1", "w1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, deviceTime,
            privacy, created, "id-initial"),
        Report.Impression.Verified("r1", "w1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, deviceTime,
            privacy, created, "id-verified"),
        Report.Impression.Clicked("r1", "w1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, deviceTime,
            privacy, created, "id-clicked"),
        Report.Impression.Rewarded("r1", "w1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, deviceTime,
            privacy, created, "id-rewarded"),
        Report.Impression.Closed("r1", "w1", "z1", "c1", NetworkType.WIFI, network, "sub", latency, deviceTime,
            AdShowCompletionState.SKIPPED, privacy, created, "id-closed"),
        Report.Impression.Failed("r1", "w1", "z1", "c1", NetworkType.NONE, network, "sub", latency, deviceTime,
            "no fill", privacy, created, "id-failed"),
    )

    /**
     * Decodes report JSON into plain maps; with an Any value type Moshi gives numbers as Double,
     * which is why the checks below compare 120.0 and 1_700_000_000_500.0.
     */
    private val mapAdapter = moshi.adapter<MutableMap<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    /**
     * report.javaClass is the concrete subtype, so the subtype's own adapter writes it rather than
     * one for Report.
     */
    private fun <T : Report> write(report: T) = moshi.toJson(report.javaClass, report)

    private fun fields(json: String) = mapAdapter.fromJson(json)!!

    @Test
    fun everyReportKindIsWrittenAndReadBack() {
        reports.forEach { report ->
            val json = write(report)
            val fields = fields(json)
            // The network type must appear under the key connection, never connectionType; the
            // JSON text serves as the failure message.
            assertTrue(json, "connection" in fields && "connectionType" !in fields)
            assertEquals(json, report, moshi.fromJson(report.javaClass, json))
        }
        val fill = fields(write(reports[0]))
        // Fill responses are written as a list under response, each with the network name, the
        // filled flag and latency in milliseconds (120 ms becomes 120.0).
        assertEquals(mapOf("adNetwork" to "AdMob", "filled" to false, "latency" to 120.0),
            (fill["response"] as List<*>).single())
        assertEquals(1_700_000_000_500.0, fill["time"])
        assertEquals("w1", fill["waterfallId"])
    }

    @Test
    fun absentPrivacySettingsTimeAndIdTakeTheirDefaults() {
        reports.forEach { report ->
            val json = mapAdapter.toJson(fields(write(report)).apply {
                remove("privacySettings"); remove("time"); remove("id")
            })
            // Taken before decoding, so the defaulted time must fall between this moment and the
            // clock reading in the check.
            val before = System.currentTimeMillis()
            val first = fields(write(moshi.fromJson(report.javaClass, json)))
            val second = fields(write(moshi.fromJson(report.javaClass, json)))

            // Missing privacy settings become an empty settings object, a missing time becomes the
            // decode time, and a missing id is generated anew on each decode, so two reads of the
            // same text differ.
            assertEquals(emptyMap<String, Any>(), first["privacySettings"])
            assertTrue((first["time"] as Double).toLong() in before..System.currentTimeMillis())
            assertNotEquals(first["id"], second["id"])
        }
    }

    @Test
    fun requiredFieldsMissingOrNullFail() {
        reports.forEach { report ->
            val missing = mapAdapter.toJson(fields(write(report)).apply { remove("requestId") })
            assertThrows(JsonDataException::class.java) { moshi.fromJson(report.javaClass, missing) }
            // Turns "id":"id-fill" into "id":null,"x":"fill", keeping the JSON valid while the id
            // is an explicit null; unlike an absent id, which takes a default, this must fail.
            val nullId = write(report).replace("\"id\":\"id-", "\"id\":null,\"x\":\"")
            assertThrows(JsonDataException::class.java) { moshi.fromJson(report.javaClass, nullId) }
        }
    }
}

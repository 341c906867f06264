/*
 * Runs the Sentry module under Robolectric against a MockWebServer and decodes each posted event
 * body as a map. Sdk.updateConfig chooses the DSN and minimum level, and Tlog calls produce the
 * events. The tests check the endpoint, auth header, event fields and which items are dropped.
 */
package ir.tapsell.mediation.sentry

import com.squareup.moshi.Moshi
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.Sdk
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.testing.resetSdk
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SentryTest {
    private val server = MockWebServer()
    private val mapAdapter = Moshi.Builder().build().adapter(Map::class.java)

    @Before
    fun start() {
        // Clears components and log handlers left by earlier tests before initializing, so each
        // test starts with only what its own setup registers.
        resetSdk()
        Sdk.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.shutdown()

    /**
     * The user part of the DSN becomes sentry_key and the trailing 42 the project id; the expected
     * store path keeps the /sentry prefix and puts the id after api.
     */
    private fun dsn(server: MockWebServer) = "http://public:secret@${server.hostName}:${server.port}/sentry/42"

    private fun event(request: RecordedRequest?) = mapAdapter.fromJson(request!!.body.readUtf8())!!

    @Test
    fun warningIsSentToTheConfiguredEndpointWithTheProvidersData() {
        Sdk.updateConfig(mapOf("sentryDsn" to dsn(server), "sentryLogLevel" to "WARN"))
        val sentry = TapsellInternals.getComponent(SentryComponent::class.java)!!.sentry()
        sentry.registerDataProvider { mapOf("appVersion" to "1.2") }
        sentry.registerDataProvider { mapOf("sdkUser" to "u7") }

        // The extra pair's value 0 is sent as the string "0" and merged with both providers' maps
        // into extra.
        Tlog.warn(LogTag.T_TASK, "Disk is full", "Free" to 0)

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/sentry/api/42/store/", request.path)
        assertEquals("Sentry sentry_version=7, sentry_client=mediation-sentry/1.0, sentry_key=public",
            request.getHeader("X-Sentry-Auth"))
        val event = event(request)
        assertEquals(listOf("Disk is full", "warning"), listOf(event["message"], event["level"]))
        assertEquals(mapOf("log_tags" to "Task"), event["tags"])
        assertEquals(mapOf("Free" to "0", "appVersion" to "1.2", "sdkUser" to "u7"), event["extra"])
        assertNull(event["exception"])
    }

    @Test
    fun onlyItemsAtTheLevelReachTheDsnThatTheLatestUpdateGives() {
        Tlog.error(LogTag.T_INIT, "no dsn yet", null)
        // An error logged before any DSN is configured is not sent, and the final request count
        // shows it is not held back for later.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))

        Sdk.updateConfig(mapOf("sentryDsn" to dsn(server)))
        // Without sentryLogLevel a warning is dropped while an error is sent; the exception is
        // reported by fully qualified class name and message.
        Tlog.warn(LogTag.T_INIT, "below the default level")
        Tlog.error(LogTag.T_INIT, "failed", IllegalStateException("broken"))
        val error = event(server.takeRequest(5, TimeUnit.SECONDS))
        assertEquals(listOf("failed", "error"), listOf(error["message"], error["level"]))
        assertEquals(mapOf("values" to listOf(mapOf("type" to "java.lang.IllegalStateException", "value" to "broken"))),
            error["exception"])

        MockWebServer().use { other ->
            Sdk.updateConfig(mapOf("sentryDsn" to dsn(other), "sentryLogLevel" to "TRACE"))
            Tlog.trace(LogTag.T_INIT, "traced")
            assertEquals("debug", event(other.takeRequest(5, TimeUnit.SECONDS))["level"])
        }
        // The original server saw only the error: the dropped warning and the trace, which went to
        // the newer DSN, never reached it.
        assertEquals(1, server.requestCount)
    }
}

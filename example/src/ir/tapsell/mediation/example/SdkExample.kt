/*
 * Runs the library the way an app would, inside one Robolectric test, and prints a numbered line
 * per step. It initializes the components, points Sentry at a local MockWebServer through a config
 * update, and adds Sentry data. It then parses a billboard page and serializes a fill report with
 * TapsellMoshi, runs ZoneCheckTask through TaskScheduler on WorkManager, and logs a warning. Order
 * matters: every component lookup and the config update need Sdk.initialize to have registered the
 * components first, and the last step reads whatever request reached the mock server.
 */
package ir.tapsell.mediation.example

import android.content.Context
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.Sdk
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.internal.task.taskDataOf
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.report.AdFillStat
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.testing.WorkManagerRule
import ir.tapsell.mediation.time.DeviceTimeInfo
import ir.tapsell.mediation.utils.NetworkType as ConnectionType
import okhttp3.mockwebserver.MockWebServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** A task that an app's ad code would schedule: it checks that it was given a zone. */
class ZoneCheckTask(context: Context, params: WorkerParameters) : CoroutineTapsellTask("zone-check", context, params) {
    /**
     * Fails when zone is absent or empty; this example passes zone-home, so the work succeeds.
     */
    override suspend fun perform(): CoroutineTapsellTask.TaskResult =
        if (inputData.getString("zone").isNullOrEmpty()) CoroutineTapsellTask.TaskResult.Failure()
        else CoroutineTapsellTask.TaskResult.Success
}

/**
 * Does what an app does with the SDK, with Robolectric as the app and MockWebServer as the Sentry
 * server. Run it with `mvn -B -q -Pexample test`.
 */
@RunWith(RobolectricTestRunner::class)
class SdkExample {
    /**
     * The getter target is what lets JUnit find a Kotlin property as a rule; its context is the
     * Context handed to the SDK and to the scheduler.
     */
    @get:Rule
    val host = WorkManagerRule()

    /**
     * use shuts the mock server down when the test ends, also when a step throws.
     */
    @Test
    fun run() = MockWebServer().use { sentryServer ->
        Sdk.initialize(host.context)
        println("1. Started: core component ${registered(CoreComponent::class.java)}, sentry component ${registered(SentryComponent::class.java)}")

        val dsn = "http://examplekey@${sentryServer.hostName}:${sentryServer.port}/7"
        // updateConfig does nothing while Core is unregistered, so this step relies on step 1
        // having registered it.
        Sdk.updateConfig(mapOf("sentryDsn" to dsn, "sentryLogLevel" to "WARN"))
        println("2. Sentry DSN set to $dsn, level WARN")

        // The !! throws NullPointerException when the Sentry component did not register.
        TapsellInternals.getComponent(SentryComponent::class.java)!!.sentry()
            .registerDataProvider { mapOf("appVersion" to "3.1.0", "screen" to "home") }
        println("3. Registered a Sentry data provider: appVersion, screen")

        val moshi = TapsellMoshi()
        // The path is relative, so the test must run with the project root as its working
        // directory.
        val page = moshi.fromJson(PageModel::class.java, File("example/page.json").readText())
        println("4. Page '${page.tag}' has ${page.elements.size} elements: " + page.elements.joinToString { describe(it) })

        val fill = Report.Fill("req-1", "zone-home", "cfg-3", ConnectionType.WIFI, AdNetwork.Name.AdMob, null,
            Time(340, TimeUnit.MILLISECONDS), "wf-9",
            listOf(AdNetworkFillResponse(AdNetwork.Name.AdMob, true, Time(310, TimeUnit.MILLISECONDS))),
            AdFillStat.FILLED, DeviceTimeInfo(Time(System.currentTimeMillis(), TimeUnit.MILLISECONDS), TimeZone.getDefault().id))
        println("5. Fill report JSON: " + moshi.toJson(Report.Fill::class.java, fill))

        // The anonymous options set only the task class and the network type, so NOT_REQUIRED adds
        // no network constraint. The unique work name is the task id, or ZoneCheckTask's class
        // name when the options give none.
        val workId = TaskScheduler(host.context).schedule(object : OneTimeTaskOptions() {
            override fun task() = ZoneCheckTask::class
            override fun networkType() = NetworkType.NOT_REQUIRED
        }, taskDataOf("zone" to "zone-home"))
        val work = host.awaitFinished(workId)
        println("6. Task zone-check ran on WorkManager: ${work.state} after ${work.runAttemptCount} attempt(s)")

        Tlog.warn(LogTag.T_TASK, "Ad cache is almost full", "cachedAds" to 18)
        // takeRequest with a timeout returns null when nothing arrives within ten seconds; step 7
        // then prints null for the method, path and body.
        val event = sentryServer.takeRequest(10, TimeUnit.SECONDS)
        println("7. Sentry server got ${event?.method} ${event?.path}: ${event?.body?.readUtf8()}")
    }

    private fun registered(type: Class<*>) = if (TapsellInternals.getComponent(type) != null) "registered" else "missing"

    /**
     * The when has no else branch, so it compiles only while it covers every ElementModel subtype.
     */
    private fun describe(element: ElementModel) = when (element) {
        is ElementModel.Image -> "image '${element.tag}' ${element.size.width}x${element.size.height} from ${element.url}"
        is ElementModel.Icon -> "icon '${element.tag}' named ${element.name}"
        is ElementModel.Progress -> "progress '${element.tag}' ${if (element.horizontal) "horizontal" else "vertical"}"
        is ElementModel.DeviceBackButton -> "back button '${element.tag}' saying \"${element.text}\""
    }
}

/*
 * Runs tasks through a test WorkManager to check scheduling options, retry limits, logging and the
 * task helpers. ScriptedTask replays results queued in its companion and records each attempt
 * there, since WorkManager builds workers from their class and the test cannot hand them state;
 * reset empties that shared state before every test.
 */
package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.testing.WorkManagerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

class ScriptedTask(context: Context, params: WorkerParameters) :
    CoroutineTapsellTask("scripted", context, params) {

    /**
     * Each run consumes one queued result, so a test must queue one per expected attempt; an empty
     * deque makes removeFirst throw.
     */
    override suspend fun perform(): CoroutineTapsellTask.TaskResult {
        attempts += Attempt(runAttemptCount, isFinalAttempt(), inputData)
        return results.removeFirst()
    }

    /**
     * Counts calls before running the base handling.
     */
    override fun onMaximumRetriesReached() {
        maximumReached++
        super.onMaximumRetriesReached()
    }

    class Attempt(val runAttemptCount: Int, val finalAttempt: Boolean, val input: Data)

    companion object {
        val results = ArrayDeque<CoroutineTapsellTask.TaskResult>()
        val attempts = mutableListOf<Attempt>()
        var maximumReached = 0
    }
}

/**
 * maxAttempts defaults to -1, the value the first test finds stored in the input data when no
 * limit is set.
 */
class ScriptedTaskOptions(private val maxAttempts: Int = -1) : OneTimeTaskOptions() {
    override fun task() = ScriptedTask::class
    override fun networkType() = NetworkType.NOT_REQUIRED
    override fun backoffPolicy() = BackoffPolicy.LINEAR
    override fun backoffDelay() = Time(10, TimeUnit.SECONDS)
    override fun maxAttemptsCount() = maxAttempts
}

@RunWith(RobolectricTestRunner::class)
class TaskTest {
    @get:Rule
    val workManager = WorkManagerRule()
    private val scheduler by lazy { TaskScheduler(workManager.context) }

    @Before
    fun reset() {
        ScriptedTask.results.clear()
        ScriptedTask.attempts.clear()
        ScriptedTask.maximumReached = 0
    }

    @Test
    fun scheduledTaskIsRunByWorkManager() {
        ScriptedTask.results += CoroutineTapsellTask.TaskResult.Success

        // Schedules with a zone value; the stored input also gains the task name and attempt
        // limit.
        val id = scheduler.schedule(ScriptedTaskOptions(), taskDataOf("zone" to "z1"))

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitFinished(id).state)
        val input = ScriptedTask.attempts.single().input
        assertEquals("z1", input.getString("zone"))
        // With no task id, the class name serves as the task name and as the unique work name.
        assertEquals(ScriptedTask::class.java.name, input.getString("%task_name"))
        assertEquals(-1, input.maxAttemptsCount())
        val unique = WorkManager.getInstance(workManager.context)
            .getWorkInfosForUniqueWork(ScriptedTask::class.java.name).get()
        assertEquals(id, unique.single().id)
        val spec = WorkManagerImpl.getInstance(workManager.context).workDatabase.workSpecDao().getWorkSpec(id.toString())!!
        // Backoff is stored in milliseconds, so 10 seconds becomes 10_000.
        assertEquals(BackoffPolicy.LINEAR to 10_000L, spec.backoffPolicy to spec.backoffDelayDuration)
    }

    @Test
    fun retryStopsAtTheMaximumNumberOfAttemptsAndLogsIt() {
        val logs = mutableListOf<List<Any?>>()
        Tlog.addLogListener { message, tags, level, throwable, logCatLevel, data ->
            if (LogTag.T_TASK in tags) logs += listOf(message, level, throwable, logCatLevel, data)
        }
        // Three retries queued for a three-attempt limit, so the last one hits the limit.
        repeat(3) { ScriptedTask.results += CoroutineTapsellTask.TaskResult.Retry }

        val id = scheduler.schedule(ScriptedTaskOptions(maxAttempts = 3))

        assertEquals(WorkInfo.State.FAILED, workManager.awaitFinished(id).state)
        // runAttemptCount is zero-based, and only the third attempt is flagged final.
        assertEquals(listOf(0, 1, 2), ScriptedTask.attempts.map { it.runAttemptCount })
        assertEquals(listOf(false, false, true), ScriptedTask.attempts.map { it.finalAttempt })
        assertEquals(1, ScriptedTask.maximumReached)
        // The start log numbers attempts from one, so Attempt 3 is the run with runAttemptCount 2.
        val started = logs.first { it[0] == "Task scripted started" && (it[4] as Map<*, *>)["Attempt"] == 3 }
        // Log entries are message, level, throwable, logcat level and data; the start log has
        // TRACE level and no throwable or logcat level.
        assertEquals(listOf("TRACE", null, null), started.subList(1, 4))
        assertEquals(ScriptedTask::class.java.name, (started[4] as Map<*, *>)["Unique Name"])
        val warning = logs.single { it[1] == "WARN" }
        assertEquals("Maximum number of attempts reached for task scripted, the task will be aborted", warning[0])
        // The abort warning also sets logcat level WARN.
        assertEquals("WARN", warning[3])
        assertEquals("Task scripted finished with result Failure", logs.last()[0])
    }

    @Test
    fun failureEndsAtOnceAndRetryWithoutLimitGoesOn() {
        // Failure ends the work on its first attempt even though three are allowed.
        ScriptedTask.results += CoroutineTapsellTask.TaskResult.Failure(IllegalStateException())
        assertEquals(WorkInfo.State.FAILED, workManager.awaitFinished(scheduler.schedule(ScriptedTaskOptions(3))).state)
        assertEquals(1, ScriptedTask.attempts.size)

        ScriptedTask.attempts.clear()
        ScriptedTask.results += listOf(CoroutineTapsellTask.TaskResult.Retry, CoroutineTapsellTask.TaskResult.Success)
        // No maxAttemptsCount override, so retries are unlimited: Retry then Success finishes,
        // with every attempt flagged final and no maximum reached.
        val id = scheduler.schedule(object : OneTimeTaskOptions() {
            override fun task() = ScriptedTask::class
            override fun taskId() = "unlimited"
            override fun networkType() = NetworkType.NOT_REQUIRED
        })
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitFinished(id).state)
        assertEquals(listOf(true, true), ScriptedTask.attempts.map { it.finalAttempt })
        // A task id replaces the class name as the stored task name.
        assertEquals("unlimited", ScriptedTask.attempts.first().input.getString("%task_name"))
        assertEquals(0, ScriptedTask.maximumReached)
    }

    @Test
    fun periodicTaskIsScheduledWithItsIntervalsAndNetworkType() {
        val options = object : PeriodicTaskOptions() {
            override fun task() = ScriptedTask::class
            override fun taskId() = "periodic"
            override fun networkType() = NetworkType.CONNECTED
            override fun repeatInterval() = Time(1, TimeUnit.HOURS)
            override fun flexibilityTime() = Time(20, TimeUnit.MINUTES)
        }

        val id = scheduler.schedule(options)
        // Scheduling the same periodic id again keeps the first work, so one entry with the first
        // id remains.
        scheduler.schedule(options)

        val info = WorkManager.getInstance(workManager.context).getWorkInfosForUniqueWork("periodic").get().single()
        assertEquals(id, info.id)
        assertEquals(TimeUnit.HOURS.toMillis(1), info.periodicityInfo!!.repeatIntervalMillis)
        assertEquals(TimeUnit.MINUTES.toMillis(20), info.periodicityInfo!!.flexIntervalMillis)
        assertEquals(NetworkType.CONNECTED, info.constraints.requiredNetworkType)
        // Periodic work waits for its interval, so it is enqueued and never run here.
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        assertTrue(ScriptedTask.attempts.isEmpty())
    }

    @Test
    fun taskDataAndTaskResultActAsDocumented() {
        // Duplicate keys keep the last value, null stays null, and a value type Data cannot hold
        // is rejected.
        val data = taskDataOf("a" to 1, "a" to 2, "b" to null)
        assertEquals(2, data.getInt("a", 0))
        assertNull(data.getString("b"))
        assertThrows(IllegalArgumentException::class.java) { taskDataOf("c" to Any()) }

        val calls = mutableListOf<String>()
        // TaskResult calls the matching callback every time, including a second success.
        val result = TaskResult({ calls += "success" }, { calls += "retry" }, { calls += "failure" })
        result.success(); result.retry(); result.failure(); result.success()
        assertEquals(listOf("success", "retry", "failure", "success"), calls)
    }
}

/*
 * Turns task options into WorkManager requests. Each schedule overload builds a one-time or
 * periodic request for the task class and lets configure apply the shared network, backoff and
 * input-data settings. It then enqueues the request as unique work and returns the request's id.
 * The worker's input data is the caller's data plus two reserved keys, the unique name and the
 * attempt limit, which maxAttemptsCount reads back.
 */
package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Caller data using either reserved key is overwritten, because configure puts these values after
 * the caller's.
 */
private const val TASK_NAME_KEY = "%task_name"
private const val MAX_ATTEMPTS_KEY = "%max_attempts"

/**
 * The maximum number of attempts that the scheduler wrote into a task's input data, -1 for no
 * limit.
 */
fun Data.maxAttemptsCount(): Int = getInt(MAX_ATTEMPTS_KEY, -1)

/**
 * Schedules tasks as unique work on the app's WorkManager, by their [TaskOptions]. The work is
 * named by the task id, or by the task's class name when the options give no id.
 */
class TaskScheduler(private val context: Context) {

    /**
     * @return the id of the scheduled work.
     */
    fun schedule(options: OneTimeTaskOptions, data: Data = Data.EMPTY): UUID {
        // For options without a task id this is the task's fully qualified class name, e.g.
        // ir.tapsell.mediation.example.ZoneCheckTask, so scheduling that task again meets the
        // existing work under existingWorkPolicy.
        val name = options.uniqueName()
        val request = OneTimeWorkRequest.Builder(options.task().java)
            .configure(options, name, data)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(name, options.existingWorkPolicy(), request)
        // The id is fixed when the request is built, so it is returned at once while enqueueing
        // goes on asynchronously.
        return request.id
    }

    /**
     * @return the id of the scheduled work.
     */
    fun schedule(options: PeriodicTaskOptions, data: Data = Data.EMPTY): UUID {
        val name = options.uniqueName()
        // Both durations are passed in milliseconds; WorkManager raises a repeat interval below
        // its 15-minute minimum to that minimum.
        val request = PeriodicWorkRequest.Builder(
            options.task().java,
            options.repeatInterval().toMillis(), TimeUnit.MILLISECONDS,
            options.flexibilityTime().toMillis(), TimeUnit.MILLISECONDS,
        ).configure(options, name, data).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(name, options.existingWorkPolicy(), request)
        return request.id
    }

    private fun TaskOptions.uniqueName(): String = taskId() ?: task().java.name

    // The self-typed builder lets configure return the concrete builder, so build() still yields a
    // OneTimeWorkRequest or a PeriodicWorkRequest.
    private fun <B : WorkRequest.Builder<B, *>> B.configure(options: TaskOptions, name: String, data: Data): B {
        setConstraints(Constraints.Builder().setRequiredNetworkType(options.networkType()).build())
        // Backoff is set only when a policy is given; a missing delay falls back to WorkManager's
        // default of 30 seconds.
        options.backoffPolicy()?.let { policy ->
            val delay = options.backoffDelay()?.toMillis() ?: WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS
            setBackoffCriteria(policy, delay, TimeUnit.MILLISECONDS)
        }
        return setInputData(
            Data.Builder()
                .putAll(data)
                .putString(TASK_NAME_KEY, name)
                .putInt(MAX_ATTEMPTS_KEY, options.maxAttemptsCount())
                .build()
        )
    }
}

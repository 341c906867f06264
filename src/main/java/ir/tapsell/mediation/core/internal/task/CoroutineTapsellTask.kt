package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * The base class for coroutine-based tasks. It's [doWork] method calls
 * [perform] and handles the result.
 */
abstract class CoroutineTapsellTask(
    override val taskName: String,
    context: Context,
    override val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), TapsellTask {

    override suspend fun doWork(): Result {
        Tlog.trace(
            LogTag.T_TASK,
            "Task $taskName started",
            "Work Id" to id.toString(),
            "Unique Name" to inputData.getString("%task_name"),
            "Attempt" to (runAttemptCount + 1)
        )
        // Only Retry checks the attempt limit; Success and Failure end the work on any attempt.
        return when (perform()) {
            TaskResult.Success -> {
                logResult("Success")
                Result.success()
            }
            TaskResult.Retry -> {
                // runAttemptCount starts at 0, so runAttemptCount + 1 is this attempt's number. -1
                // means no limit. With a max of 3, attempts 1 and 2 retry and attempt 3 fails.
                if (inputData.maxAttemptsCount() == -1 || runAttemptCount + 1 < inputData.maxAttemptsCount()) {
                    logResult("Retry")
                    Result.retry()
                } else {
                    // Runs only when a retry is refused, before the failure is logged.
                    onMaximumRetriesReached()
                    logResult("Failure")
                    Result.failure()
                }
            }
            is TaskResult.Failure -> {
                // The Failure's error is neither logged nor passed to WorkManager.
                logResult("Failure")
                Result.failure()
            }
        }
    }

    private fun logResult(result: String) {
        Tlog.trace(
            LogTag.T_TASK,
            "Task $taskName finished with result $result",
            "Id" to id.toString(),
        )
    }

    /**
     * With a max of 3, the attempt where runAttemptCount is 2 is final.
     */
    fun isFinalAttempt(): Boolean =
        inputData.maxAttemptsCount() == -1 || runAttemptCount == inputData.maxAttemptsCount() - 1

    open fun onMaximumRetriesReached() {
        Tlog.warn(
            LogTag.T_TASK,
            "Maximum number of attempts reached for task $taskName, the task will be aborted"
        )
    }

    abstract suspend fun perform(): TaskResult

    /**
     * Represents the result of a task.
     */
    sealed interface TaskResult {
        /**
         * Denotes that the task was completed successfully.
         */
        object Success : TaskResult

        /**
         * Denotes that there was a temporary condition that made it impossible to complete the task
         * and that the task should be run again.
         */
        object Retry : TaskResult

        /**
         * Denotes that the task had failed.
         * @param error An instance of the cause of failure, if any.
         */
        data class Failure(val error: Throwable? = null) : TaskResult
    }
}

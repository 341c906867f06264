package ir.tapsell.mediation.core.internal.task

/**
 * A class for specifying three cases of task result:
 * 1. [success]
 * 2. [retry]
 * 3. [failure]
 * Each method invokes the matching callback given in the constructor:
 * [onSuccess], [onRetry] or [onFailure].
 *
 * So if you have the result of performing a task, use this class to inform the result.
 */
class TaskResult(
    private val onSuccess: () -> Unit,
    private val onRetry: () -> Unit,
    private val onFailure: () -> Unit,
) {
    /**
     * Unrelated to CoroutineTapsellTask.TaskResult. Each call runs its callback again, so calling
     * twice reports twice.
     */
    fun success() {
        onSuccess()
    }

    fun retry() {
        onRetry()
    }

    fun failure() {
        onFailure()
    }
}

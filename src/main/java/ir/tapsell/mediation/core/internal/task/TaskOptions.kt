package ir.tapsell.mediation.core.internal.task

import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import ir.tapsell.mediation.core.utils.common.Time
import kotlin.reflect.KClass

/**
 * Base class for various options for a task.
 * An instance should not contain any properties that are used in the task's implementation.
 * All the option properties are used internally by the manager.
 */
abstract class TaskOptions {

    /**
     * Returns the class representing the task that should be performed.
     */
    abstract fun task(): KClass<out CoroutineTapsellTask>

    /**
     * Specifies a unique id for the task.
     *
     * @return The task id, null to use default id.
     */
    open fun taskId(): String? = null

    /**
     * Returns the specified network type for this task, task will not be run unless network
     * of this type is available.
     */
    abstract fun networkType(): NetworkType

    /**
     * Returns the policy for handling retries, default implementation returns null, which makes
     * use of the default policy.
     */
    open fun backoffPolicy(): BackoffPolicy? = null

    /**
     * Specifies the [backoff policy][BackoffPolicy] initial delay for this task
     * for retries.
     * When using this, [backoffPolicy] should be non-null.
     */
    open fun backoffDelay(): Time? = null

    /**
     * Specifies the maximum number of task attempts. When a retry is requested and the maximum
     * number of attempts has been reached, the task fails.
     * By default -1 will be set resulting in infinite retries.
     */
    open fun maxAttemptsCount(): Int = -1
}

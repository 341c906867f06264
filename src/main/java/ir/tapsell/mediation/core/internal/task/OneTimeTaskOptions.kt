package ir.tapsell.mediation.core.internal.task

import androidx.work.ExistingWorkPolicy

/**
 * General options for one-time tasks. These configurations are only used in scheduling one-time
 * tasks and do not affect the implementation of the tasks themselves.
 */
abstract class OneTimeTaskOptions : TaskOptions() {

    /**
     * Specifies how manager should handle existing tasks with the same id when scheduling a
     * new task. The default implementation returns [ExistingWorkPolicy.APPEND]
     */
    open fun existingWorkPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.APPEND
}

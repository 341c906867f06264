package ir.tapsell.mediation.core.internal.task

import androidx.work.ExistingPeriodicWorkPolicy
import ir.tapsell.mediation.core.utils.common.Time

/**
 * Specifies the configurations for a task that should be performed periodically.
 */
abstract class PeriodicTaskOptions : TaskOptions() {

    /**
     * Specifies the time interval that the task should be repeated in.
     */
    abstract fun repeatInterval(): Time

    /**
     * The time margin that manager can use for scheduling the task, it should be less than
     * the repeat time.
     */
    abstract fun flexibilityTime(): Time

    /**
     * Specifies how manager should handle existing tasks with the same id when scheduling a
     * new task. The default implementation returns [ExistingPeriodicWorkPolicy.KEEP]
     */
    open fun existingWorkPolicy(): ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP
}

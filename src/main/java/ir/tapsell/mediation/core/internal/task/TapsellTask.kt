/*
 * Defines the name and worker parameters every Tapsell task exposes, plus a helper that builds
 * WorkManager Data from pairs.
 */
package ir.tapsell.mediation.core.internal.task

import androidx.work.Data
import androidx.work.WorkerParameters

interface TapsellTask {
    val taskName: String
    val workerParams: WorkerParameters
}

/**
 * Short hand for creating a [Data] instance.
 */
fun taskDataOf(vararg pairs: Pair<String, Any?>) =
    Data.Builder().apply {
        // A repeated key keeps its last value.
        pairs.forEach { put(it.first, it.second) }
    }.build()

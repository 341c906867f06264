/*
 * Gives tests a live WorkManager whose clock is steered by the offset field; awaitFinished drives
 * that clock and the main looper until a work request ends.
 */
package ir.tapsell.mediation.testing

import android.content.Context
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Starts WorkManager on the Robolectric app, as the host app would, with a clock that runs one
 * second ahead on each poll so that backoff delays pass quickly; closes it after the test.
 */
class WorkManagerRule : ExternalResource() {
    val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds the clock adds to real time; awaitFinished adds 1000 on each poll.
     */
    private var offset = 0L

    override fun before() {
        val clock = object : Clock {
            override fun currentTimeMillis() = System.currentTimeMillis() + offset
        }
        WorkManager.initialize(context, Configuration.Builder().setClock(clock).build())
    }

    @Suppress("DEPRECATION")
    override fun after() {
        WorkManagerImpl.getInstance()?.close()
        WorkManagerImpl.setDelegate(null)
        // Resetting the private static default instance lets the next test's before() initialize
        // WorkManager again.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    fun awaitFinished(id: UUID): WorkInfo {
        // Polls for at most 20 seconds of real time; the check throws IllegalStateException naming
        // the last state seen.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            val info = WorkManager.getInstance(context).getWorkInfoById(id).get()
            if (info != null && info.state.isFinished) return info
            check(System.currentTimeMillis() < deadline) { "work $id did not finish: ${info?.state}" }
            offset += 1000
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Idles the main looper by one second to run posted tasks, then sleeps briefly so
            // background workers can progress.
            Thread.sleep(10)
        }
    }
}

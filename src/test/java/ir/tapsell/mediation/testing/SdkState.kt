package ir.tapsell.mediation.testing

import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.TapsellLogger
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * Forgets the registered components and log handlers, which outlive a Robolectric test.
 */
fun resetSdk() {
    (TapsellInternals::class.java.getDeclaredField("components").apply { isAccessible = true }
        .get(TapsellInternals) as MutableMap<*, *>).clear()
    (TapsellLogger::class.java.getDeclaredField("handlers").apply { isAccessible = true }
        .get(Tlog) as MutableList<*>).clear()
}

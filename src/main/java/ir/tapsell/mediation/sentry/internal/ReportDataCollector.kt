/*
 * Builds the extra data for one event by folding every provider's map into one.
 */
package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.sentry.report.SentryDataProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Collects the data of the registered [SentryDataProvider]s for an event.
 */
internal class ReportDataCollector {
    val dataProviders = CopyOnWriteArrayList<SentryDataProvider>()

    /**
     * A later provider overrides an earlier one on the same key; with no providers the result is
     * an empty map.
     */
    fun collect(): Map<String, Any?> = dataProviders.fold(emptyMap()) { data, provider -> data + provider.getData() }
}

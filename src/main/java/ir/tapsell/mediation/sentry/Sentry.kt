/*
 * Exposes a public handle that lets callers add SentryDataProvider instances to the collector's
 * shared provider list.
 */
package ir.tapsell.mediation.sentry

import ir.tapsell.mediation.sentry.internal.ReportDataCollector
import ir.tapsell.mediation.sentry.report.SentryDataProvider

class Sentry internal constructor(
    private val reportDataCollector: ReportDataCollector
) {
    fun registerDataProvider(provider: SentryDataProvider) =
        reportDataCollector.dataProviders.add(provider)
}

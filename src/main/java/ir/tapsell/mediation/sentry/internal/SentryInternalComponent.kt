/*
 * Builds the Sentry parts once, in declaration order, when constructed, so the core component must
 * already be in the holder. The log handler sends through the same courier the config handler
 * updates, and it collects event data from the same collector Sentry is given.
 */
package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.sentry.Sentry
import ir.tapsell.mediation.sentry.di.SentryComponent

/**
 * Builds the Sentry component's parts from the core component in [CoreComponentHolder].
 */
internal class SentryInternalComponent : SentryComponent {
    private val coreComponent = CoreComponentHolder.coreComponent
    private val reportDataCollector = ReportDataCollector()
    private val networkCourier = NetworkCourier(coreComponent.serviceFactory(), coreComponent.httpClient())
    private val sentryLogHandler =
        SentryLogHandler(coreComponent.configRegistry(), networkCourier, reportDataCollector)
    private val sentry = Sentry(reportDataCollector)

    fun networkCourier(): NetworkCourier = networkCourier

    fun sentryLogHandler(): SentryLogHandler = sentryLogHandler

    override fun sentry(): Sentry = sentry
}

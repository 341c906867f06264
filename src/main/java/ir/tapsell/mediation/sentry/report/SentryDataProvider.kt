/*
 * Single-method interface, so a lambda can serve as a provider.
 */
package ir.tapsell.mediation.sentry.report

/**
 * Adds its data to every event sent to Sentry.
 */
fun interface SentryDataProvider {
    fun getData(): Map<String, Any?>
}

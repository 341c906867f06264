/*
 * Public view of the Sentry component, exposing only its Sentry instance.
 */
package ir.tapsell.mediation.sentry.di

import ir.tapsell.mediation.sentry.Sentry

/**
 * What the Sentry component hands to the other components.
 */
interface SentryComponent {
    fun sentry(): Sentry
}

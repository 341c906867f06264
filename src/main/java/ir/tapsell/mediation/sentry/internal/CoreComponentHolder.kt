/*
 * Shares the core component; it must be set before any Sentry part reads it.
 */
package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.core.di.CoreComponent

/**
 * The core component that the Sentry component was initialized with.
 */
internal object CoreComponentHolder {
    lateinit var coreComponent: CoreComponent
}

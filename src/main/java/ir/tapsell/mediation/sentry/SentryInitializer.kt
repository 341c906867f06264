/*
 * Sets up the Sentry component in two phases driven by the TapsellComponentInitializer lifecycle.
 * preInitialize fetches the core component, stores it in a shared holder, and registers a new
 * SentryInternalComponent under the name "Sentry". postInitialize then uses that same instance, so
 * it must run only after preInitialize has succeeded. The second phase creates the network
 * service, initializes the log and config handlers, and subscribes each of them to configuration
 * updates.
 */
package ir.tapsell.mediation.sentry

import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.sentry.internal.CoreComponentHolder
import ir.tapsell.mediation.sentry.internal.SentryApi
import ir.tapsell.mediation.sentry.internal.SentryConfigFactory
import ir.tapsell.mediation.sentry.internal.SentryInternalComponent
import ir.tapsell.mediation.sentry.internal.SentryLogConfigListener
import ir.tapsell.mediation.sentry.internal.ConfigListener

class SentryInitializer : TapsellComponentInitializer() {
    /**
     * If postInitialize reads this before preInitialize has assigned it, an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var sentryComponent: SentryInternalComponent

    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        // Throws ComponentNotAvailableException when no core component is registered, before any
        // Sentry state has been set.
        val coreComponent = TapsellInternals.getComponent(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Core")

        CoreComponentHolder.coreComponent = coreComponent

        sentryComponent = SentryInternalComponent()
        TapsellInternals.registerComponent(
            name = "Sentry",
            componentType = SentryComponent::class.java,
            component = sentryComponent
        )
    }

    override fun postInitialize(context: Context) {
        val networkCourier = sentryComponent.networkCourier()
        networkCourier.sentryApi = networkCourier.serviceFactory.createService(
            "https://example.com",
            SentryApi::class.java,
            networkCourier.client
        )

        val sentryLogHandler = sentryComponent.sentryLogHandler()
        // Each handler is initialized before its configuration listener is attached.
        sentryLogHandler.initialize()
        sentryLogHandler.configRegistry.configProvider.onConfigUpdate(SentryLogConfigListener(sentryLogHandler))

        val sentryConfigHandler = SentryConfigFactory.create()
        sentryConfigHandler.initialize()
        sentryConfigHandler.configRegistry.configProvider.onConfigUpdate(ConfigListener(sentryConfigHandler))
    }
}

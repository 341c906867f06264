/*
 * Connects remote config to the courier: the handler parses the DSN entry into a SentryDsn and
 * stores it on the courier, and ConfigListener reruns that on every config update.
 */
package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.config.ConfigRegistry
import ir.tapsell.mediation.core.internal.config.ConfigUpdateListener
import ir.tapsell.mediation.sentry.di.SentryComponent
import java.net.URI

private const val DSN_KEY = "sentryDsn"
private const val CLIENT = "mediation-sentry/1.0"

/**
 * Creates the handler that points the network courier at the configured Sentry DSN.
 */
internal object SentryConfigFactory {
    fun create(): SentryConfigHandler {
        // The cast needs the registered component to be SentryInternalComponent; its courier is
        // the one the log handler also sends through.
        val sentryComponent = TapsellInternals.getComponent(SentryComponent::class.java) as SentryInternalComponent
        return SentryConfigHandler(CoreComponentHolder.coreComponent.configRegistry(), sentryComponent.networkCourier())
    }
}

internal class SentryConfigHandler(val configRegistry: ConfigRegistry, private val courier: NetworkCourier) {
    fun initialize() {
        // A missing key sets dsn to null, so a DSN removed by a later update stops all sending.
        courier.dsn = configRegistry.getString(DSN_KEY)?.let(::SentryDsn)
    }
}

internal class ConfigListener(private val handler: SentryConfigHandler) : ConfigUpdateListener {
    override fun onConfigUpdate() = handler.initialize()
}

/**
 * A Sentry DSN, `{scheme}://{key}@{host}[:{port}]/{path}{project}`: where events are stored and
 * the auth header that goes with them.
 */
internal class SentryDsn(dsn: String) {
    val storeUrl: String
    val authHeader: String

    init {
        val uri = URI(dsn)
        val port = if (uri.port == -1) "" else ":${uri.port}"
        val path = uri.path.substringBeforeLast('/')
        // Example: path /a/7 on host h with port 9000 gives {scheme}://h:9000/a/api/7/store/; the
        // last path segment is the project id.
        storeUrl = "${uri.scheme}://${uri.host}$port$path/api/${uri.path.substringAfterLast('/')}/store/"
        authHeader = "Sentry sentry_version=7, sentry_client=$CLIENT, sentry_key=${uri.userInfo.substringBefore(':')}"
    }
}

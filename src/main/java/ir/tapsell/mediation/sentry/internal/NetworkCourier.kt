/*
 * Fires each event through SentryApi on an IO coroutine, detached from the caller; the
 * SupervisorJob keeps one failed send from cancelling the scope for later ones.
 */
package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.core.internal.network.ServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Sends events to the Sentry endpoint of [dsn] in the background; with no DSN it sends nothing.
 * A failed send is dropped.
 */
internal class NetworkCourier(val serviceFactory: ServiceFactory, val client: OkHttpClient) {
    lateinit var sentryApi: SentryApi

    @Volatile
    var dsn: SentryDsn? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendEvent(event: Map<String, Any?>) {
        // Read once into a local, so a DSN change during the call cannot mix the URL and header of
        // two DSNs.
        val dsn = dsn ?: return
        scope.launch {
            runCatching { sentryApi.sendEvent(dsn.storeUrl, dsn.authHeader, event) }
        }
    }
}

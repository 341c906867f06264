/*
 * Retrofit declaration of the single POST that delivers an event; @Url replaces the base URL, so
 * the DSN decides the whole target.
 */
package ir.tapsell.mediation.sentry.internal

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Sentry's store endpoint. Each call takes the whole URL, from the DSN.
 */
internal interface SentryApi {
    @POST
    suspend fun sendEvent(
        @Url url: String,
        @Header("X-Sentry-Auth") auth: String,
        @Body event: Map<String, @JvmSuppressWildcards Any?>,
    )
}

/*
 * Builds a new Retrofit instance on every call from the given base URL and client, with a Moshi
 * converter over the library's Moshi, and returns the proxy that Retrofit creates for the service
 * interface.
 */
package ir.tapsell.mediation.core.internal.network

import ir.tapsell.mediation.core.moshi.TapsellMoshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Creates Retrofit services whose bodies are converted by the library's Moshi.
 */
class ServiceFactory(private val moshi: TapsellMoshi) {

    /**
     * Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end in a
     * slash.
     */
    fun <T> createService(baseUrl: String, service: Class<T>, client: OkHttpClient): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
            .build()
            .create(service)
}

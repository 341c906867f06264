/*
 * Builds its config registry, Retrofit service factory and OkHttp client once per instance and
 * returns those same objects on every call, so every component using the registered CoreComponent
 * shares one client and one configuration store.
 */
package ir.tapsell.mediation.core.di

import ir.tapsell.mediation.core.internal.config.ConfigProvider
import ir.tapsell.mediation.core.internal.config.ConfigRegistry
import ir.tapsell.mediation.core.internal.network.ServiceFactory
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import okhttp3.OkHttpClient

/**
 * What the core hands to the other components.
 */
class CoreComponent {
    /**
     * Sdk.updateConfig reaches this provider through configRegistry().configProvider.
     */
    private val configRegistry = ConfigRegistry(ConfigProvider())
    private val serviceFactory = ServiceFactory(TapsellMoshi())
    private val httpClient = OkHttpClient()

    fun configRegistry(): ConfigRegistry = configRegistry

    fun serviceFactory(): ServiceFactory = serviceFactory

    fun httpClient(): OkHttpClient = httpClient
}

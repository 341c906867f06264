/*
 * Returns null for any key that no update has set yet.
 */
package ir.tapsell.mediation.core.internal.config

/**
 * Reads the configuration values of a [ConfigProvider].
 */
class ConfigRegistry(val configProvider: ConfigProvider) {

    fun getString(key: String): String? = configProvider[key]
}

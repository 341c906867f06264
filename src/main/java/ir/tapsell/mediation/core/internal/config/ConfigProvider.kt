/*
 * Stores string settings in a concurrent map, and after every update calls each registered
 * ConfigUpdateListener, which reads the new values through get.
 */
package ir.tapsell.mediation.core.internal.config

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the configuration values and tells its listeners when an update changes them.
 */
class ConfigProvider {
    private val values = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    fun onConfigUpdate(listener: ConfigUpdateListener) {
        listeners.add(listener)
    }

    operator fun get(key: String): String? = values[key]

    fun update(newValues: Map<String, String>) {
        // Values are merged: a key missing from newValues keeps its old value, and no key is ever
        // removed.
        values.putAll(newValues)
        // Listeners run on the caller's thread after every update, even one with an empty map or
        // unchanged values, in the order they were added.
        listeners.forEach { it.onConfigUpdate() }
    }
}

/**
 * Called after each configuration update.
 */
fun interface ConfigUpdateListener {
    fun onConfigUpdate()
}

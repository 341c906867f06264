/*
 * Keeps one object per type in a concurrent map that lives as long as the process; registering
 * again under the same type replaces the earlier object.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import java.util.concurrent.ConcurrentHashMap

/**
 * Where components register what they hand to the others, by type.
 */
object TapsellInternals {
    private val components = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerComponent(name: String, componentType: Class<T>, component: T) {
        components[componentType] = component
        Tlog.trace(LogTag.T_INIT, "Component $name registered")
    }

    /**
     * Returns null for a type that nothing was registered under; the lookup is by exact class, so
     * asking for a supertype finds nothing.
     */
    fun <T> getComponent(type: Class<T>): T? = type.cast(components[type])
}

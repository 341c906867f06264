/*
 * Starts the library's components from descriptors that name their initializer classes. initialize
 * walks the descriptors breadth first, creating each initializer by reflection and queueing the
 * sub components it reports. It then orders every descriptor after its dependencies, runs
 * preInitialize in that order, and runs postInitialize only for those whose preInitialize did not
 * throw ComponentNotAvailableException. updateConfig forwards values to the core's ConfigProvider
 * once Core has registered.
 */
package ir.tapsell.mediation.core

import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.init.ComponentDescriptor
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.init.CoreInitializer
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * What an app calls: [initialize] once with its Context, and [updateConfig] when it has new
 * configuration values.
 */
object Sdk {
    /**
     * Sentry's initializer is named by a string rather than a class reference, so Class.forName
     * resolves it only when initialize runs; its dependency on Core puts Core's preInitialize
     * first.
     */
    private val components = listOf(
        ComponentDescriptor("Core", CoreInitializer::class.java.name),
        ComponentDescriptor("Sentry", "ir.tapsell.mediation.sentry.SentryInitializer", listOf("Core")),
    )

    /**
     * Creates the initializer of each component and of its sub components, runs every
     * preInitialize with dependencies first, then postInitialize of each component whose
     * preInitialize did not throw [ComponentNotAvailableException].
     */
    fun initialize(context: Context) = initialize(context.applicationContext, components)

    internal fun initialize(context: Context, descriptors: List<ComponentDescriptor>) {
        // The map keeps discovery order, which dependenciesFirst then uses for descriptors that do
        // not depend on each other; a descriptor equal to an earlier one replaces its initializer
        // but keeps its place.
        val initializers = linkedMapOf<ComponentDescriptor, TapsellComponentInitializer>()
        val pending = ArrayDeque(descriptors)
        while (pending.isNotEmpty()) {
            val descriptor = pending.removeFirst()
            // The initializer class needs a no-argument constructor, and the cast throws
            // ClassCastException if it does not extend TapsellComponentInitializer.
            val initializer = Class.forName(descriptor.initializerClass)
                .getDeclaredConstructor().newInstance() as TapsellComponentInitializer
            initializers[descriptor] = initializer
            pending.addAll(initializer.getSubComponents())
        }
        // filter runs eagerly and in order, so each preInitialize runs after those of its
        // dependencies; a dependent still runs even when one of its dependencies was skipped.
        val available = dependenciesFirst(initializers.keys).filter { descriptor ->
            try {
                initializers.getValue(descriptor).preInitialize(context)
                true
            } catch (e: ComponentNotAvailableException) {
                Tlog.error(LogTag.T_INIT, "Component ${descriptor.name} was skipped", e)
                false
            }
        }
        // Every preInitialize has finished before the first postInitialize, so each component can
        // rely on what the others registered.
        available.forEach { initializers.getValue(it).postInitialize(context) }
    }

    /**
     * Does nothing until Core has registered, since each step of the chain is null-tolerant.
     */
    fun updateConfig(values: Map<String, String>) {
        TapsellInternals.getComponent(CoreComponent::class.java)
            ?.configRegistry()?.configProvider?.update(values)
    }

    /**
     * A depth-first post-order visit: for [Sentry(depends on Core), Core], visiting Sentry first
     * adds Core and then Sentry, giving [Core, Sentry]. Dependency names matching no descriptor
     * are ignored.
     */
    private fun dependenciesFirst(descriptors: Collection<ComponentDescriptor>): List<ComponentDescriptor> {
        val byName = descriptors.associateBy { it.name }
        val ordered = linkedSetOf<ComponentDescriptor>()
        fun visit(descriptor: ComponentDescriptor) {
            // This check keeps a descriptor that several others depend on from being listed twice.
            if (descriptor in ordered) return
            descriptor.dependencies.mapNotNull { byName[it] }.forEach(::visit)
            ordered += descriptor
        }
        descriptors.forEach(::visit)
        return ordered.toList()
    }
}

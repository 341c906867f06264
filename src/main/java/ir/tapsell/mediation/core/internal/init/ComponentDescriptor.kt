package ir.tapsell.mediation.core.internal.init

/**
 * Describes a Tapsell component: its name, the class used to initialize it, the names of the
 * components it depends on and an optional GDPR class.
 */
open class ComponentDescriptor(
    val name: String,
    val initializerClass: String,
    val dependencies: List<String> = emptyList(),
    val gdprClass: String? = null,
)

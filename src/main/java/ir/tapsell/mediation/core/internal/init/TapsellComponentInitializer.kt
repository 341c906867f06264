package ir.tapsell.mediation.core.internal.init

import android.content.Context

/**
 * Only preInitialize declares ComponentNotAvailableException; components with no sub components
 * need not override getSubComponents.
 */
abstract class TapsellComponentInitializer {

    /**
     * Initialize a component
     *
     * @param context application context
     */
    @Throws(ComponentNotAvailableException::class)
    abstract fun preInitialize(context: Context)

    /**
     * Finalize and post initialization logic
     *
     * @param context application context
     */
    abstract fun postInitialize(context: Context)

    /**
     * Override this method to provide a list of sub components
     */
    open fun getSubComponents(): List<ComponentDescriptor> {
        return emptyList()
    }
}

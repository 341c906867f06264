/*
 * Registers a new CoreComponent under its class during preInitialize. Sdk runs Core's
 * preInitialize before that of components depending on it, so they can look the CoreComponent up
 * in their own preInitialize; postInitialize only logs a trace.
 */
package ir.tapsell.mediation.core.internal.init

import android.content.Context
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * Initializes the core: registers the [CoreComponent] that the other components take.
 */
internal class CoreInitializer : TapsellComponentInitializer() {

    override fun preInitialize(context: Context) {
        TapsellInternals.registerComponent("Core", CoreComponent::class.java, CoreComponent())
    }

    override fun postInitialize(context: Context) {
        Tlog.trace(LogTag.T_INIT, "Core initialized")
    }
}

/*
 * Drives SDK start-up with initializers that record their phases in the shared calls list,
 * checking the default Core-then-Sentry start, ordering by dependencies and sub-components, and
 * skipping of an unavailable component. calls is top-level so initializers, created from class
 * names, can reach it; reset clears it and the SDK before each test.
 */
package ir.tapsell.mediation.core

import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.init.ComponentDescriptor
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.sentry.SentryInitializer
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.testing.resetSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

val calls = mutableListOf<String>()

open class RecordingInitializer(private val name: String) : TapsellComponentInitializer() {
    override fun preInitialize(context: Context) {
        calls += "pre $name"
    }

    override fun postInitialize(context: Context) {
        calls += "post $name"
    }
}

class ParentInitializer : RecordingInitializer("Parent") {
    /**
     * Names ChildInitializer by class name, making Child a sub-component of Parent.
     */
    override fun getSubComponents() = listOf(ComponentDescriptor("Child", ChildInitializer::class.java.name))
}

class ChildInitializer : RecordingInitializer("Child")

class UnavailableInitializer : RecordingInitializer("Unavailable") {
    /**
     * Throws as if Base were missing, so this component should be skipped.
     */
    override fun preInitialize(context: Context) = throw ComponentNotAvailableException("Base")
}

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        resetSdk()
        calls.clear()
    }

    @Test
    fun startInitializesCoreThenSentry() {
        // Routes log messages into calls, so registration and initialization logs are checked in
        // order.
        Tlog.addLogListener { message, _, _, _, _, _ -> calls += message }

        Sdk.initialize(context)

        assertNotNull(TapsellInternals.getComponent(CoreComponent::class.java))
        assertNotNull(TapsellInternals.getComponent(SentryComponent::class.java)!!.sentry())
        assertEquals(listOf("Component Core registered", "Component Sentry registered", "Core initialized"), calls)
    }

    @Test
    fun componentsRunDependenciesFirstWithSubComponentsAndUnavailableOnesAreSkipped() {
        val errors = mutableListOf<Pair<String, Throwable?>>()
        Tlog.addLogListener { message, _, level, throwable, _, _ -> if (level == "ERROR") errors += message to throwable }

        // Unavailable is listed first but depends on Parent, so it must wait for Parent.
        Sdk.initialize(context, listOf(
            ComponentDescriptor("Unavailable", UnavailableInitializer::class.java.name, listOf("Parent")),
            ComponentDescriptor("Parent", ParentInitializer::class.java.name),
        ))

        // All pre phases run before any post phase, a sub-component follows its parent, and the
        // skipped component records neither phase.
        assertEquals(listOf("pre Parent", "pre Child", "post Parent", "post Child"), calls)
        assertEquals("Component Unavailable was skipped", errors.single().first)
        // The skip is logged at ERROR with the thrown exception attached.
        assertEquals("Could not obtain Tapsell component Base", errors.single().second!!.message)
    }

    @Test
    fun sentryWithoutCoreIsNotAvailable() {
        // Without a registered Core, Sentry's pre-initialization throws instead of building its
        // parts.
        val error = assertThrows(ComponentNotAvailableException::class.java) { SentryInitializer().preInitialize(context) }
        assertEquals("Could not obtain Tapsell component Core", error.message)
    }
}

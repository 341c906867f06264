/*
 * Tests fetchOrCreate on a map of BehaviorRelay values, including relay replay, and the
 * dp-to-pixel conversion normalizedPixel.
 */
package ir.tapsell.mediation.utils

import ir.tapsell.mediation.core.utils.common.rx.BehaviorRelay
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.mediation.utils.common.normalizedPixel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun fetchOrCreateKeepsOneRelayPerKeyAndTheRelayReplaysItsLatestValue() {
        val relays = mutableMapOf<String, BehaviorRelay<Int>>()
        val relay = relays.fetchOrCreate("a")
        // Repeat calls with the same key return the same relay instance; another key gets its own.
        assertSame(relay, relays.fetchOrCreate("a"))
        assertNotSame(relay, relays.fetchOrCreate("b"))

        val early = mutableListOf<Int>()
        relay.subscribe { early += it }
        relay.accept(1)
        relay.accept(2)
        val late = mutableListOf<Int>()
        // A late subscriber first receives the latest value, 2, then later ones; earlier values
        // are not replayed.
        relay.subscribe { late += it }
        relay.accept(3)

        assertEquals(listOf(1, 2, 3), early)
        assertEquals(listOf(2, 3), late)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun normalizedPixelConvertsDpByDensityAndPassesNegativeValues() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(4, normalizedPixel(context, 3))
        assertEquals(150, normalizedPixel(context, 100))
        assertEquals(-2, normalizedPixel(context, -2))
    }
}

/*
 * Caches one relay per string key and converts dp values to pixels.
 */
package ir.tapsell.mediation.utils.common

import android.content.Context
import android.util.TypedValue
import ir.tapsell.mediation.core.utils.common.rx.BehaviorRelay

/**
 * Returns the stored relay, or stores a new empty one so later calls with that key share it.
 */
internal fun <T> MutableMap<String, BehaviorRelay<T>>.fetchOrCreate(key: String): BehaviorRelay<T> {
    val value = get(key)
    return if (value == null) {
        val relay = BehaviorRelay<T>()
        this[key] = relay
        relay
    } else {
        value
    }
}

internal fun normalizedPixel(context: Context, dpValue: Int): Int {
    // Negative values come back unconverted, and toInt truncates, so 3dp at density 1.5 gives 4px,
    // not 4.5.
    return if (dpValue >= 0) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), context.resources.displayMetrics)
        .toInt() else dpValue
}

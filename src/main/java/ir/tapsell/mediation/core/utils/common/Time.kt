/*
 * Equality and hashing use the converted milliseconds, so Time(1, SECONDS) equals Time(1000,
 * MILLISECONDS). toMillis truncates, so Time(999, MICROSECONDS) equals Time(0, MILLISECONDS).
 */
package ir.tapsell.mediation.core.utils.common

import java.util.concurrent.TimeUnit

/**
 * A duration: a value in a time unit. Two times are equal when they last equally long, and JSON
 * carries a time as its milliseconds (see [TimeAdapterFactory]).
 */
class Time(val value: Long, val unit: TimeUnit) {

    fun toMillis(): Long = unit.toMillis(value)

    override fun equals(other: Any?): Boolean = other is Time && toMillis() == other.toMillis()

    override fun hashCode(): Int = toMillis().hashCode()
}

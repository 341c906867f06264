/*
 * Copies name into a StringBuilder presized to capacity and returns it; a negative capacity makes
 * the StringBuilder constructor throw NegativeArraySizeException.
 */
package ir.tapsell.mediation.billboard.internal

object JsonAdapterNames {

    /**
     * [name] built in a buffer of [capacity] characters; [message] is the error when none results.
     */
    fun generatedAdapterName(name: String, capacity: Int, message: String): String =
        checkNotNull(StringBuilder(capacity).append(name).toString()) { message }
}

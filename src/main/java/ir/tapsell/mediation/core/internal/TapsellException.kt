package ir.tapsell.mediation.core.internal

/**
 * The base of the exceptions this library throws.
 */
open class TapsellException(message: String) : Exception(message)

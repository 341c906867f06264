package ir.tapsell.mediation.ad.show

/**
 * How far the user watched an ad before it closed.
 */
enum class AdShowCompletionState { COMPLETED, SKIPPED }

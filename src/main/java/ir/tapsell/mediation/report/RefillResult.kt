package ir.tapsell.mediation.report

/**
 * Whether an ad was filled again after its first fill was used.
 */
enum class RefillResult { REFILLED, NOT_REFILLED }

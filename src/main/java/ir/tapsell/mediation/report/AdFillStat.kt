package ir.tapsell.mediation.report

/**
 * How an ad request's waterfall ended.
 */
enum class AdFillStat { FILLED, NOT_FILLED }

package ir.tapsell.mediation.adnetwork.adapter

/**
 * What an ad network paid for an ad.
 */
data class AdRevenue(val value: Double, val currency: String)

package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.utils.common.Time

/**
 * How one ad network of a waterfall answered an ad request.
 */
data class AdNetworkFillResponse(val adNetwork: AdNetwork.Name, val filled: Boolean, val latency: Time)

package ir.tapsell.mediation.billboard.ad.draw.size

/**
 * An element's width and height, in dp.
 */
data class Size(val width: Int, val height: Int)

package ir.tapsell.mediation.billboard.ad.draw.position

/**
 * Where an element's top left corner lies on the page, in dp.
 */
data class Position(val x: Int, val y: Int)

package ir.tapsell.mediation.billboard.ad.draw

import ir.tapsell.mediation.billboard.ad.Color

/**
 * What an image element shows until its image has loaded.
 */
data class Placeholder(val color: Color.Jsonized)

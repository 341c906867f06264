package ir.tapsell.mediation.billboard.ad

/**
 * Colors of billboard drawings.
 */
object Color {
    /**
     * A color as a page's JSON gives it, e.g. "#FF0000" or "#80000000".
     */
    data class Jsonized(val hex: String)
}

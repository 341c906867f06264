package ir.tapsell.mediation.billboard.ad.draw.visibility

/**
 * Whether an element is drawn once it has appeared.
 */
enum class Visibility { VISIBLE, INVISIBLE }

package ir.tapsell.mediation.billboard.ad.draw.shape

/**
 * The outline an element is clipped to.
 */
enum class Shape { RECTANGLE, ROUNDED_RECTANGLE, CIRCLE }

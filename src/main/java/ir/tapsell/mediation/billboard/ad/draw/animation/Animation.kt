package ir.tapsell.mediation.billboard.ad.draw.animation

/**
 * How an element enters the page.
 */
enum class Animation { FADE, SLIDE, SCALE }

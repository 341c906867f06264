package ir.tapsell.mediation.billboard.ad.element

/**
 * What a click on an element does.
 */
enum class OnClick { NONE, OPEN_LINK, CLOSE }

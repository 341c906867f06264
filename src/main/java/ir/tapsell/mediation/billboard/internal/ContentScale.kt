package ir.tapsell.mediation.billboard.internal

/**
 * How an image is scaled into its element's size.
 */
enum class ContentScale { FIT, CROP, FILL }

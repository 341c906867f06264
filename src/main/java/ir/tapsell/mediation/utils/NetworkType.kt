package ir.tapsell.mediation.utils

/**
 * The kind of network the device is connected through.
 */
enum class NetworkType { WIFI, MOBILE, NONE }

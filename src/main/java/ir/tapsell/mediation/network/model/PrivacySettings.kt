package ir.tapsell.mediation.network.model

/**
 * The user's privacy choices; null where the user made none.
 */
data class PrivacySettings(val gdprConsent: Boolean? = null, val ccpaConsent: Boolean? = null)

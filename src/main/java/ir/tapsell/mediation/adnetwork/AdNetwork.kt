package ir.tapsell.mediation.adnetwork

/**
 * An ad network that the mediation asks for ads.
 */
interface AdNetwork {
    /**
     * The ad networks that the mediation knows.
     */
    enum class Name { AdMob, AppLovin, UnityAds }
}

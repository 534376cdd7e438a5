/*
 * Holds two ids; placementId returns the same value as adUnitId.
 */
package sdk

/**
 * AdMob unit ids saved as JSON by the launcher: the banner unit and the interstitial unit
 * (read as adUnitId and placementId).
 */
data class AdSdkBuilder(@JvmField val bannerId: String, @JvmField val adUnitId: String) {
    val placementId: String get() = adUnitId
}

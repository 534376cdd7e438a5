/*
 * Three fields visible to Java; isReady returns enabled unchanged and never looks at the ids.
 */
package sdk

/**
 * Audience Network placement ids saved as JSON by the launcher: banner, interstitial, and whether
 * the app has these ads (read as enabled and isReady).
 */
data class FanSdkBuilder(@JvmField val bannerId: String, @JvmField val interstitialId: String, @JvmField val enabled: Boolean) {
    val isReady: Boolean get() = enabled
}

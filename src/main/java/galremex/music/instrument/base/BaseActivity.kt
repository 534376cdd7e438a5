package galremex.music.instrument.base

import ads.AdManager

/** Base of the instrument activities and the launcher: the ad ids and the helpers they share. */
open class BaseActivity : AdManager() {
    val admobPrimaryId = "admob-banner"
    val admobSecondaryId = "admob-interstitial"
    val unityId = "unity-game"
    val fanPrimaryId = "fan-banner"
    val fanSecondaryId = "fan-interstitial"
}

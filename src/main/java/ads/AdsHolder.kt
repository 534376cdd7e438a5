package ads

/** The screen that owns the ad slots; sheets tell it to hide or show them. */
object AdsHolder {
    @JvmField
    var listener: AdsListener? = null
}

interface AdsListener {
    fun onViewAds(show: Boolean)
}

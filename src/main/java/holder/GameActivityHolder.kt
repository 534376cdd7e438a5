package holder

import galremex.music.instrument.ui.activity.GameActivity

/**
 * The running GameActivity, set by it in onCreate and cleared in onDestroy; screens reach its ad
 * slots through it.
 */
object GameActivityHolder {
    @JvmField
    var activity: GameActivity? = null
}

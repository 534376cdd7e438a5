/*
 * Both properties are aliases over GameActivityHolder.activity, so setting either one changes what
 * the other and GameActivityHolder return.
 */
package holder

import galremex.music.instrument.ui.activity.GameActivity

/** The running GameActivity under the names GameActivity and the home buttons use: GameActivityHolder.activity. */
object ActivityHolder {
    var activity: GameActivity?
        get() = GameActivityHolder.activity
        set(value) { GameActivityHolder.activity = value }

    var gameActivity: GameActivity?
        get() = GameActivityHolder.activity
        set(value) { GameActivityHolder.activity = value }
}

/*
 * Sets the activity's four instrument flags from the option, loads that option's eight samples,
 * then refreshes the key labels and logs the flags.
 */
package ne

import android.view.View
import galremex.music.instrument.ui.SimpleMelodicaActivity

/**
 * The six instrument options (0 pianika, 1 flute, 2 xylophone, 3 tom, 4 long drum, 5 machine): each
 * loads its samples for the eight keys; only pianika and flute stop on key release.
 */
class MelodicaClickListener(private val activity: SimpleMelodicaActivity, private val option: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.galremexEnabled = option == 0
        activity.fluteEnabled = option == 1
        activity.xylophoneEnabled = option == 2
        // Options 3, 4 and 5 all count as drums, so for them every flag but drumEnabled is false.
        activity.drumEnabled = option >= 3
        loadMelodicaSamples(activity, option)
        activity.setKeyLabels()
        activity.logFlags()
    }
}

/*
 * A hand-written binding: inflate builds the layout, and bind looks up the five row views by id.
 * The layout's root must be a LinearLayout, or bind throws ClassCastException.
 */
package settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import galremex.music.instrument.R

/** View binding of fragment_settings_widget: the rows of the recorder widget's settings screen. */
class SettingsBinding(
    val root: LinearLayout,
    val shareLayout: View,
    val rateLayout: View,
    val privacyLayout: View,
    val moreAppsLayout: View,
    val aboutLayout: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SettingsBinding =
            bind(inflater.inflate(R.layout.fragment_settings_widget, parent, false))

        @JvmStatic
        fun bind(view: View): SettingsBinding = SettingsBinding(
            view as LinearLayout,
            view.findViewById(R.id.shareLayout),
            view.findViewById(R.id.rateLayout),
            view.findViewById(R.id.privacyLayout),
            view.findViewById(R.id.moreAppsLayout),
            view.findViewById(R.id.aboutLayout),
        )
    }
}

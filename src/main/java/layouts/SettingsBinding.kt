/*
 * Holds the root and the six row views of the settings layout; inflate creates the layout without
 * attaching it, and bind looks the rows up in an existing view.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import galremex.music.instrument.R

/** View binding of fragment_settings: the six rows of the settings screen. */
class SettingsBinding(
    val root: LinearLayout,
    val firstRow: View,
    val secondRow: View,
    val thirdRow: View,
    val fourthRow: View,
    val fifthRow: View,
    val sixthRow: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SettingsBinding =
            bind(inflater.inflate(R.layout.fragment_settings, parent, false))

        /**
         * bind casts the view to LinearLayout, throwing ClassCastException for any other root; a
         * missing row id passes null to a non-null View parameter and throws NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): SettingsBinding = SettingsBinding(
            view as LinearLayout,
            view.findViewById(R.id.firstRow),
            view.findViewById(R.id.secondRow),
            view.findViewById(R.id.thirdRow),
            view.findViewById(R.id.fourthRow),
            view.findViewById(R.id.fifthRow),
            view.findViewById(R.id.sixthRow),
        )
    }
}

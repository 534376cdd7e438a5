/*
 * Holds the scroll root and the four option rows of the setting layout; inflate creates it
 * unattached, and bind finds the rows in an existing view.
 */
package m5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import galremex.music.instrument.R

/** View binding of fragment_setting: the old recorder widget's four settings rows. */
class FragmentSettingBinding(
    @JvmField val root: ScrollView,
    @JvmField val firstOption: LinearLayout,
    @JvmField val secondOption: LinearLayout,
    @JvmField val thirdOption: LinearLayout,
    @JvmField val fourthOption: LinearLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentSettingBinding =
            bind(inflater.inflate(R.layout.fragment_setting, parent, false))

        /**
         * The root must be a ScrollView and every row a LinearLayout, or the cast throws
         * ClassCastException; a missing id throws NullPointerException at the non-null parameter.
         */
        @JvmStatic
        fun bind(view: View): FragmentSettingBinding = FragmentSettingBinding(
            view as ScrollView,
            view.findViewById(R.id.firstOption),
            view.findViewById(R.id.secondOption),
            view.findViewById(R.id.thirdOption),
            view.findViewById(R.id.fourthOption),
        )
    }
}

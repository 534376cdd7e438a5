/*
 * Sets the fragment's four instrument flags from the index, picks the label set and logs the
 * flags, all in one try that reports any exception through showError.
 */
package qd

import android.view.View
import galremex.music.instrument.ui.fragment.SimpleMelodicaFragment

/**
 * SimpleMelodicaFragment's instrument buttons: 0 pianika, 1 flute, 2 xylophone, 3 drumb, 4 angklung,
 * 5 gendang. Each sets the instrument flags (pianika and flute stop a key's sound on release) and the
 * key labels.
 */
class InstrumentClickListener(private val fragment: SimpleMelodicaFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.apply {
            try {
                pianikaEnabled = index == 0
                fluteEnabled = index == 1
                xylophoneEnabled = index == 2
                // Indexes 4 and 5 clear all four flags; index 4 gets the pianika labels through
                // the else branch.
                drumbEnabled = index == 3
                when (index) {
                    3 -> setDrumLabels()
                    5 -> setGendangLabels()
                    else -> setPianikaLabels()
                }
                logFlags()
            } catch (e: Exception) {
                showError(e.message)
            }
        }
    }
}

/*
 * Builds the settings screen by inflating its binding, opening a DataSession into the inherited
 * dataSession field and registering a back callback tied to this fragment. Each of the six rows
 * then gets a SettingsClickHandler, and the rows differ only by the index 0 to 5. Two of the rows
 * start hidden.
 */
package galremex.music.instrument.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PredictiveBackCallback
import handlers.SettingsClickHandler
import layouts.SettingsBinding
import prefs.DataSession
import ads.RecordFragment

open class FragmentSettings : RecordFragment() {

    var binding: SettingsBinding? = null

    val emptyString: String = ""

    final override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = SettingsBinding.inflate(inflater, group)

        dataSession = DataSession(N(), 2)

        // The callback is registered with this fragment as its lifecycle owner, so it only handles
        // back while the fragment is started and is removed when the fragment is destroyed.
        N().onBackPressedDispatcher.addCallback(
            this,
            PredictiveBackCallback(0, this)
        )

        val D = binding

        D?.let { binding ->

            binding.firstRow.setOnClickListener(SettingsClickHandler(this, 0))

            binding.secondRow.setOnClickListener(SettingsClickHandler(this, 1))

            // A view set to GONE takes no touches, so the listener below only fires if something
            // makes this row visible again. The same holds for the fifth row.
            binding.thirdRow.visibility = android.view.View.GONE

            binding.thirdRow.setOnClickListener(
                SettingsClickHandler(this, 2)
            )

            binding.fourthRow.setOnClickListener(
                SettingsClickHandler(this, 3)
            )

            binding.fifthRow.visibility = android.view.View.GONE

            binding.fifthRow.setOnClickListener(
                SettingsClickHandler(this, 4)
            )

            binding.sixthRow.setOnClickListener(
                SettingsClickHandler(this, 5)
            )
        }

        return binding?.root
    }


}

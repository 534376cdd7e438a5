/*
 * Settings screen that inflates SettingsBinding in onCreateView and keeps it in settingsBinding.
 * onViewCreated then wires the share, rate, privacy, more-apps and about rows to
 * SettingsClickListener with indexes 0 to 4. Both overrides are final, so subclasses cannot change
 * this inflation or wiring.
 */
package sound.recorder.widget.ui.fragment

import settings.SettingsBinding
import ads.RecordFragment
import settings.DataSession
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.loader.SettingsClickListener

open class FragmentSettings : RecordFragment() {
    var settingsBinding: SettingsBinding? = null

    val title: String = ""

    /**
     * Runs after onCreateView has stored the binding. Without an activity and a context, nothing
     * is wired. The more-apps row is hidden with GONE but still gets its listener.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (activity != null && context != null) {
            dataSession = DataSession(requireContext(), 2)
            val binding = settingsBinding

            if (binding != null) {
                binding.shareLayout.setOnClickListener(SettingsClickListener(this, 0));
                binding.rateLayout.setOnClickListener(SettingsClickListener(this, 1));
                binding.privacyLayout.setOnClickListener(SettingsClickListener(this, 2));
                binding.moreAppsLayout.visibility = View.GONE;
                binding.moreAppsLayout.setOnClickListener(SettingsClickListener(this, 3));
                binding.aboutLayout.setOnClickListener(SettingsClickListener(this, 4))
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SettingsBinding.inflate(inflater, container)
        settingsBinding = binding
        return binding.root
    }
}

/*
 * Dispatches a tap to the fragment or to SettingsClickHandler by kind; the mail subject, body text
 * and developer id come from string resources read through the fragment.
 */
package je

import android.view.View
import galremex.music.instrument.R
import handlers.SettingsClickHandler
import sound.recorder.widget.ui.fragment.FragmentSetting

/** The old widget's settings rows: 0 feedback by email, 1 the developer's page, 2 rate, 3 share. */
class SettingClickListener(val fragment: FragmentSetting, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.showEmailDialog(fragment.getString(R.string.settings_feedback_subject), fragment.getString(R.string.settings_feedback))
            1 -> fragment.openDeveloperPage(fragment.getString(R.string.developer_id))
            // Any kind above 2, and any negative one, falls through to share.
            2 -> SettingsClickHandler.rate(fragment)
            else -> SettingsClickHandler.share(fragment)
        }
    }
}

/*
 * Routes a settings row click by kind to a dialog or an outside activity, all through the
 * fragment. share and rate are static and take any Fragment; both build the store page from the
 * package name. Any kind past 4 shows the about dialog, and a missing target activity during
 * onClick becomes a toast.
 */
package handlers

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import ads.RecordFragment
import androidx.fragment.app.Fragment
import app.binding.DialogClickListener
import galremex.music.instrument.R
import kotlin.jvm.internal.Ref
import util.AppUtils

/**
 * The settings rows by position: 0 language, 1 share, 2 rate, 3 privacy policy, 4 more apps,
 * 5 about.
 */
open class SettingsClickHandler(val fragment: RecordFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // requireContext throws if the fragment is detached, before any branch runs.
        val context = fragment.requireContext()
        try {
            when (kind) {
                0 -> showLanguageDialog()
                1 -> share(fragment)
                2 -> rate(fragment)
                3 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))))
                4 -> fragment.manageDevApp(context.getString(R.string.developer_id))
                else -> AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.about_text)
                    .setPositiveButton(android.R.string.ok, null).show()
            }
        } catch (e: ActivityNotFoundException) {
            // The privacy page, the share chooser or the store's web fallback finding no activity
            // ends here as a toast with the exception text.
            fragment.showToast(e.message.toString())
        }
    }

    /** Indonesian or English; the current choice starts checked. OK applies it (DialogClickListener kind 0). */
    private fun showLanguageDialog() {
        val dialog = Dialog(fragment.requireContext())
        dialog.setContentView(R.layout.dialog_language)
        val indonesian = dialog.findViewById<RadioButton>(R.id.rbIndonesian)
        val english = dialog.findViewById<RadioButton>(R.id.rbEnglish)
        // With no stored code, neither button starts checked.
        val current = AppUtils.getPreferences().getString("languageCode", "")
        indonesian.isChecked = current == "id"
        english.isChecked = current == "en"
        // A Ref box handed to DialogClickListener with both buttons, so that listener gets a
        // mutable holder rather than a fixed string.
        val language = Ref.ObjectRef<String>().apply { element = "" }
        dialog.findViewById<View>(R.id.btnLanguageOk)
            .setOnClickListener(DialogClickListener(indonesian, language, english, fragment, dialog, 0))
        dialog.show()
    }

    companion object {
        private fun storePage(fragment: Fragment) =
            "https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName

        /** Shares the app's store page through the chooser. */
        @JvmStatic
        fun share(fragment: Fragment) {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, storePage(fragment))
            // createChooser shows the app picker every time, titled with settings_share.
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.settings_share)))
        }

        /** The app's page in the store app, else on the web. */
        @JvmStatic
        fun rate(fragment: Fragment) {
            val market = Uri.parse("market://details?id=" + fragment.requireContext().packageName)
            try {
                // setPackage restricts the view intent to the store app; when it is absent the
                // start throws and the web page opens instead.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, market).setPackage("com.android.vending"))
            } catch (e: ActivityNotFoundException) {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storePage(fragment))))
            }
        }
    }
}

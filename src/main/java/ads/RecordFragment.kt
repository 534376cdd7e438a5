/*
 * Provides a base Fragment for the sound-recorder widget with UI helpers: toasts and logs,
 * navigation-bar coloring, a network check, Play Store and settings intents, a feedback dialog and
 * a hide-on-finish animation. Its main flow is displayBalloons. It builds six Skydoves balloons
 * through createBalloon and picks the last step from the RecordingWidgetConfig held in
 * zaifSdkBuilder. It then wires the balloons' buttons to listener objects and posts the first step
 * onto a MenuBinding view. zaifSdkBuilder must be set before displayBalloons runs, and the tour
 * needs this instance to be a VoiceRecordFragmentHorizontalZaif. Helpers reach the host through
 * the short accessors h, O and N, and several of them catch and log when the fragment is detached.
 */
package ads

import databinding.MenuBinding

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayRect
import com.skydoves.balloon.radius.RadiusLayout

import settings.DataSession
import sdk.RecordingWidgetConfig

import app.binding.DialogClickListener

import kotlin.jvm.internal.Ref

import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

@Suppress("PropertyName", "unused")
open class RecordFragment : Fragment() {

    /** The Fragment calls under the names the recorder's code uses. */
    fun h(): FragmentActivity? = activity
    fun j(): Context? = context
    /**
     * N and O use the require variants, which throw IllegalStateException when the fragment is not
     * attached, while h and j return null in that case.
     */
    fun N(): FragmentActivity = requireActivity()
    fun O(): Context = requireContext()
    /**
     * viewLifecycleOwner itself throws if read before onCreateView or after onDestroyView.
     */
    fun o(): androidx.lifecycle.LifecycleOwner = viewLifecycleOwner

    /**
     * Read by displayBalloons for the pause, SD-card and new-recording flags; while it is null the
     * tour is skipped with a log line.
     */
    var zaifSdkBuilder: RecordingWidgetConfig? = null
    /** zaifSdkBuilder under the name the recorder's loaders use. */
    var recordingWidget: RecordingWidgetConfig? get() = zaifSdkBuilder; set(value) { zaifSdkBuilder = value }

    /**
     * Reading it before something assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var dataSession: DataSession
    val TAG = "AudioRecordTest"
    var sharedPreferences: SharedPreferences? = null
    /**
     * Set by showHorizontalAnim and cancelled by releaseResources; null until an animation has
     * been loaded.
     */
    var panAnim: Animation? = null
    var email: String = ""
    var massage: String = ""

    init {
        // Registered in the constructor because activity-result launchers must be registered
        // before the fragment is created; the result callback is empty and the returned launcher
        // is not kept.
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    }

    /**
     * Builds one tour step from layout_arrow_bottom, with an arrow centred under the anchor and a
     * colored overlay around it. Outside touches, clicks on the balloon and showing it again do
     * not dismiss it, so only the buttons wired in displayBalloons move the tour on or close it.
     * O() makes this throw when the fragment is detached.
     */
    fun createBalloon(title: String, body: String, isLastStep: Boolean): Balloon {
        val context = O()
        val balloon = Balloon.Builder(context)
            .setLayout(R.layout.layout_arrow_bottom)
            .setArrowSize(10)
            .setArrowPosition(0.5f)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .setPadding(8)
            .setCornerRadius(8f)
            .setBackgroundColor(context.getColor(R.color.white))
            .setIsVisibleOverlay(true)
            .setOverlayColor(context.getColor(R.color.teal_700))
            .setOverlayShape(BalloonOverlayRect)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenShowAgain(false)
            .setDismissWhenClicked(false)
            .setFocusable(false)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .build()

        // Get the balloon view and find UI elements
        val balloonView =balloon.getContentView() as RadiusLayout
        val titleTextView = balloonView.findViewById<TextView>(R.id.title_text_view)
        titleTextView.text = title
        val bodyTextView = balloonView.findViewById<TextView>(R.id.description_text_view)
        bodyTextView.text = body

        val gotItButton = balloonView.findViewById<Button>(R.id.got_it_button)
        val skipButton = balloonView.findViewById<TextView>(R.id.skip_button)

        // Set button text based on whether this is the last step
        gotItButton.text = if (isLastStep) {
            O().getString(R.string.close_button)
        } else {
            O().getString(R.string.got_it_button)
        }

        // Show or hide skip button
        skipButton.visibility = if (isLastStep) View.GONE else View.VISIBLE

        // The caller still anchors and shows the balloon; no click listeners are attached here.
        return balloon
    }

    /**
     * Prepares the pan animation for view and hides the view once the animation ends; nothing here
     * starts the animation, so the view stays visible until panAnim is run on it.
     */
    fun showHorizontalAnim(view: ImageView) {
        try {
            // h() is null when detached; loading then fails and the catch below logs the
            // exception.
            panAnim = AnimationUtils.loadAnimation(h(), R.anim.horizontal_anim)
            val linearInterpolator = LinearInterpolator()

            panAnim?.interpolator = linearInterpolator
            panAnim?.startTime = 0L

            // Check if panAnim is initialized before setting properties
            if (panAnim != null) {
                panAnim!!.interpolator = linearInterpolator
                panAnim!!.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        // GONE also frees the view's layout space, so neighbouring views shift
                        // once the pan finishes.
                        view.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })

            } else {
                // Log an error message if panAnim is null
                println("Error: mPanAnim is null")

            }


        } catch (e: Exception) {
            showLogs(e.message.toString())
        }
    }

    /**
     * The answer comes from the fragment's own activity through h(). A network counts only when
     * the system reports it as active, returns its capabilities and it uses Wi-Fi, cellular,
     * Ethernet or Bluetooth. For example, an active Wi-Fi network gives true, while a device with
     * nothing connected stops at the activeNetwork step with false.
     */
    fun isNetworkAvailable(activity: FragmentActivity?): Boolean {
        // Detached, there is no activity to ask, so no network is reported.
        h() ?: return false
        val connectivityManager = h()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val currentNetwork = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(currentNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }


    /**
     * Opens the developer page for maker, first in the Play Store app through a market URI.
     */
    fun manageDevApp(maker: String) {
        try {
            val devStore = Intent(
                "android.intent.action.VIEW",
                Uri.parse("market://developer?id=$maker")
            )
            devStore.setPackage("com.android.vending") // Ensure it opens in Play Store app
            startActivity(devStore)
        } catch (anfe: ActivityNotFoundException) {
            // Reached when no installed app handles the market URI for the Play Store package; the
            // https page then opens in whichever app handles web links.
            val devStorePage = Intent(
                "android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/developer?id=$maker")
            )
           startActivity(devStorePage)
        }
    }


    /**
     * N() throws when detached and an unknown colorRes throws Resources.NotFoundException; both
     * are caught and logged as "not support".
     */
    fun updateNavBarColorRes(colorRes: Int) {
        try {
            val window = N().window
            // finally change the color
            if (window != null) {
                window.navigationBarColor = O().getColor(colorRes)
            }
        } catch (e: Exception) {
            showLogs("not support")
        }
    }

    /**
     * colorHex goes through Color.parseColor, so "#FF0000" or "#80FF0000" work, while "FF0000"
     * without the hash throws IllegalArgumentException and only the log line results.
     */
    fun updateNavBarColorHex(colorHex: String) {
        try {
            val window = N().window
            // finally change the color
            if (window != null) {
                window.navigationBarColor = Color.parseColor(colorHex)
            }
        } catch (e: Exception) {
            showLogs("not support")
        }
    }

    /**
     * A null text is logged as the string "null".
     */
    fun logMessage(text: String?) = showLogs(text.toString())

    fun getHostActivity(): FragmentActivity? = activity

    fun showMessage(message: String) = showToast(message)

    /** Stops the pan animation, the one resource this fragment holds. */
    open fun releaseResources() {
        // If the animation has started and not yet ended, cancel fires onAnimationEnd, so a view
        // passed to showHorizontalAnim is hidden as well; a null panAnim makes this a no-op.
        panAnim?.cancel()
    }

    /** releaseResources under the name the tour's closing buttons call. */
    fun V() = releaseResources()

    /**
     * Every line goes to debug level with the tag "response " and a trailing period, so "saved" is
     * logged as "saved.".
     */
    fun showLogs(text: String) {
        Log.d("response ", "$text.")
    }

    fun showToast(message: String) {
        try {
            // The toast uses the application context rather than the activity; when detached, O()
            // throws and the catch turns that into a log line.
            val toast = Toast.makeText(O().applicationContext, "$message.", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            showLogs(e.message.toString())
        }
    }

    /**
     * Shows a short toast prefixed "Error : ", e.g. "Error : timeout"; a null context shows
     * nothing.
     */
    fun showErrorSnackbar(context: FragmentActivity?, message: String) {
        if (context != null) {
            try {
                Toast.makeText(context.applicationContext, "Error : $message", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                showLogs(e.message.toString())
            }
        }
    }

    /**
     * Shows the toast only while h() reports an attached activity, with the same trailing period
     * as showToast.
     */
    fun showSnackbar(position: Int, message: String) {
        try {
            if (h() != null){
                Toast.makeText(requireContext().applicationContext, "$message.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            showLogs(e.message.toString())
        }
    }

    /**
     * Shows the permission-required toast, then opens this app's details page in system settings
     * so the user can grant the permission there. When detached, neither step does anything, since
     * showSnackbar and context?.startActivity skip a null activity.
     */
    fun showSettingsDialog() {
        try {
            showSnackbar(4, h()?.getString(R.string.message_permission_required).toString()
            )

            val context = h()
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context?.packageName.toString(), null)
            )
            context?.startActivity(intent)
        } catch (e: Exception) {
            showLogs(e.message.toString())
        }
    }

    /**
     * Builds a cancelable, untitled dialog from dialog_layout. Its submit button gets a
     * DialogClickListener with the email field, this fragment, id, info, the dialog and 2, and
     * cancel gets a ButtonClickListener with the dialog and 0. A null id is passed on as the text
     * "null", and O() makes this throw when detached.
     */
    fun showFeedbackDialog(id: String?, info: String) {
        // Show a dialog box with an EditText
        val dialog = Dialog(O())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_layout)
        dialog.setCancelable(true)
        // Get references to the views in the dialog layout
        val etEmail = dialog.findViewById<View>(R.id.et_email) as EditText
        val btnSubmit = dialog.findViewById<View>(R.id.btn_submit) as Button
        val btnCancel = dialog.findViewById<View>(R.id.btn_cancel) as Button

        // Set a click listener for the submit button in the dialog
        btnSubmit.setOnClickListener(DialogClickListener(etEmail,this@RecordFragment,id.toString(), info, dialog, 2))

        btnCancel.setOnClickListener(ButtonClickListener(dialog, 0))
        // Show the dialog
        dialog.show()
    }

    /**
     * Builds the whole onboarding tour and shows its first step. It returns without showing
     * anything when zaifSdkBuilder is null or when either of the first two balloons cannot be
     * built. It also ends silently when any later step throws, because the outer catch is empty.
     * The casts to VoiceRecordFragmentHorizontalZaif throw for any other subclass and land in
     * these same catches.
     */
    fun displayBalloons(binding: MenuBinding) {
        val sdkBuilder = zaifSdkBuilder
        if (sdkBuilder == null) {
            showLogs("zaifSDKBuilder is null, menu items not updated")
            return
        }

        // Together with isPauseVisible, this flag decides which step becomes the last one.
        val isSavedSDCardVisibility = sdkBuilder.isSavedSDCardVisibility
        val balloon: Balloon



        try {
            val title = O().getString(R.string.tour_title_new_recording_button)
            val bodyText = getString(R.string.tour_desc_new_recording_button)
            val isLastStep = false // This is the first step
            balloon = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(title, bodyText, isLastStep)


        } catch (e: Exception) {
            return
        }
        val balloonView1 = (balloon.getContentView() as RadiusLayout)
        val balloon2: Balloon
        try {
            val title = O().getString(R.string.tour_title_drawings_button)
            val bodyText = getString(R.string.tour_desc_voice_record_tour_drawing_btn)
            val isLastStep = false
            balloon2 = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(title, bodyText, isLastStep)
        } catch (e: Exception) {
            return
        }
        val balloonView2 = (balloon2.getContentView() as RadiusLayout)
        try {
            // Holders for the balloons that are handed to the click listeners
            val balloon3 = Ref.ObjectRef<Balloon>()
            val balloon4 = Ref.ObjectRef<Balloon>()
            val balloon5 = Ref.ObjectRef<Balloon>()
            val balloon6 = Ref.ObjectRef<Balloon>()
            val title = O().getString(R.string.tour_title_formatted_recording_button)
            val bodyText = getString(R.string.tour_desc_voice_record_tour_formatted_btn)
            val isLastStep = false
            balloon3.element = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(
                title,
                bodyText,
                isLastStep
            )

            val title1 = O().getString(R.string.tour_title_recording_save_button)
            val bodyText1 = getString(R.string.tour_desc_voice_record_tour_recording_resume_btn)
            val isLastStep1 = false
            balloon4.element = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(
                title1,
                bodyText1,
                isLastStep1
            )

            val title2 = O().getString(R.string.tour_title_pause_button)
            val bodyText2 = getString(R.string.tour_desc_voice_record_tour_pause_recording_btn)
            val isLastStep2 = false
            balloon5.element = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(
                title2,
                bodyText2,
                isLastStep2
            )

            val title3 = O().getString(R.string.tour_title_finish_button)
            val bodyText3 = getString(R.string.tour_desc_voice_record_tour_finish_btn)
            val isLastStep3 = true // This is the last step
            // The finish step is always built as the last step, with the close label and no skip
            // button.
            balloon6.element = createBalloon(title3, bodyText3, isLastStep3)


            // Shortens the tour by rebuilding an earlier step as the last one. With pause visible
            // and SD-card saving hidden, balloon5 is rebuilt with the close label; with both
            // hidden, balloon4 is rebuilt instead; with SD-card saving visible, neither changes. A
            // rebuild only swaps the holder's element, so this must stay before the content views
            // and listeners below read the holders.
            if (sdkBuilder.isPauseVisible && !isSavedSDCardVisibility) {
                val title4 = O().getString(R.string.tour_title_pause_button)
                val bodyText4 = getString(R.string.tour_desc_voice_record_tour_pause_recording_btn)
                val isLastStep4 = true
                balloon5.element = createBalloon(title4, bodyText4, isLastStep4)
            } else if (!sdkBuilder.isPauseVisible && !isSavedSDCardVisibility) {
                val title4 = O().getString(R.string.tour_title_recording_save_button)
                val bodyText4 = getString(R.string.tour_desc_voice_record_tour_recording_resume_btn)
                val isLastStep4 = true
                balloon4.element = createBalloon(title4, bodyText4, isLastStep4)
            }

            // The content views are read after any rebuild, so the buttons below are wired on the
            // balloons that will actually be shown.
            val balloonView3 = balloon3.element.getContentView() as RadiusLayout
            val balloonView4 = balloon4.element.getContentView() as RadiusLayout
            val balloonView5 = balloon5.element.getContentView() as RadiusLayout
            val balloonView6 = balloon6.element.getContentView() as RadiusLayout



            // Set click listeners for balloon 1
            val btnLayoutParams1 = balloonView1.findViewById<TextView>(R.id.got_it_button)
            // Steps one to three hand RecordingClickListener the current balloon, the binding, the
            // following balloon (a holder from step two on) and a step index.
            btnLayoutParams1.setOnClickListener(RecordingClickListener(
                balloon,
                binding,
                balloon2,
                0
            ))

            val skipButton1 = balloonView1.findViewById<TextView>(R.id.skip_button)
            skipButton1.setOnClickListener(VoiceRecordClickListener(
                balloon,
                this as VoiceRecordFragmentHorizontalZaif,
                0
            ))

// Set click listeners for balloon 2
            val gotItButton2 = balloonView2.findViewById<TextView>(R.id.got_it_button)
            gotItButton2.setOnClickListener(RecordingClickListener(
                balloon2,
                binding,
                balloon3,
                1
            ))

            val skipButton2 = balloonView2.findViewById<TextView>(R.id.skip_button)
            skipButton2.setOnClickListener(VoiceRecordClickListener(
                balloon2,
                this as VoiceRecordFragmentHorizontalZaif,
                1
            ))

// Set click listeners for balloon 3
            val gotItButton3 = balloonView3.findViewById<TextView>(R.id.got_it_button)
            gotItButton3.setOnClickListener(RecordingClickListener(
                balloon3,
                binding,
                balloon4,
                2
            ))

            val skipButton3 = balloonView3.findViewById<TextView>(R.id.skip_button)
            skipButton3.setOnClickListener(StopRecordingClickListener(
                balloon3,
                this as VoiceRecordFragmentHorizontalZaif,
                3
            ))

// Set click listeners for balloon 4
            val gotItButton4 = balloonView4.findViewById<TextView>(R.id.got_it_button)
            // Step four's listener receives the config, the binding, the fragment and the holders
            // of both balloon6 and balloon5.
            gotItButton4.setOnClickListener(ActionClickListener(
                balloon4,
                sdkBuilder,
                binding,
                balloon6,
                this as VoiceRecordFragmentHorizontalZaif,
                balloon5
            ))

            val skipButton4 = balloonView4.findViewById<TextView>(R.id.skip_button)
            skipButton4.setOnClickListener(StopRecordingClickListener(
                balloon4,
                this as VoiceRecordFragmentHorizontalZaif,
                0
            ))

// Set click listeners for balloon 5
            val gotItButton5 = balloonView5.findViewById<TextView>(R.id.got_it_button)
            // This DialogClickListener is built with a different argument list from the one in
            // showFeedbackDialog: balloon5, the config, the binding, the fragment and the balloon6
            // holder.
            gotItButton5.setOnClickListener(DialogClickListener(
                balloon5,
                sdkBuilder,
                binding,
                this as VoiceRecordFragmentHorizontalZaif,
                balloon6
            ))

            val skipButton5 = balloonView5.findViewById<TextView>(R.id.skip_button)
            skipButton5.setOnClickListener(StopRecordingClickListener(
                balloon5,
                this as VoiceRecordFragmentHorizontalZaif,
                1
            ))

            // Only the close button is wired on the final step, because createBalloon hides skip
            // there. Afterwards the tour starts at balloon on ivNewRecording when
            // showNewRecordingTour is set, otherwise at balloon2 on ivDrawings. It is posted to
            // the anchor view's queue so it runs after the current UI work.
            val closeButton6 = balloonView6.findViewById<TextView>(R.id.got_it_button)
            closeButton6.setOnClickListener(StopRecordingClickListener(
                balloon6,
                this as VoiceRecordFragmentHorizontalZaif,
                2
            ))

// Start the tour at the first or the second balloon
            if (sdkBuilder.showNewRecordingTour) {
                (binding.ivNewRecording as ImageView).post(ImageLoadRunnable(
                    balloon,
                    binding,
                    1
                ))
            } else {
                (binding.ivDrawings as ImageView).post(ImageLoadRunnable(
                    balloon2,
                    binding,
                    2
                ))
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Locale checks that need no fragment instance; JvmStatic exposes them as static methods to
     * Java callers.
     */
    companion object {
        @JvmStatic
        fun isDeviceLocaleIndonesianOrEnglish(context: Context) = context.isIndonesianOrEnglishLocale()

        // Helper function to check locale
        @JvmStatic
        fun Context.isIndonesianOrEnglishLocale(): Boolean {
            // From API 24 the first locale in the user's list decides; older versions read the
            // single deprecated locale.
            val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resources.configuration.locales[0].language
            } else {
                @Suppress("DEPRECATION")
                resources.configuration.locale.language
            }
            // Android can report Indonesian with the legacy code "in" as well as "id", so both are
            // accepted; for example, en-GB gives true and fr-FR gives false.
            return language == "id" || language == "en" || language == "in"
        }
    }

}

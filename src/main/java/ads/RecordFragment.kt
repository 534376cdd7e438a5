package ads

import databinding.MenuBinding

import Y2.e_2
import Y5.E_2
import Y5.N_2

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

import com.google.android.gms.internal.ads.aa
import com.skydoves.balloon.radius.RadiusLayout

import f.b_2
import h.g_2
import h0.Fragment

import S4.Balloon
import model.DataSession
import model.RecordingWidgetConfig

import app.binding.DialogClickListener
import app.util.dispatch.TaskDispatcher

import kotlin.jvm.internal.Ref

import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

@Suppress("PropertyName", "unused")
open class RecordFragment : Fragment() {

    var zaifSdkBuilder: RecordingWidgetConfig? = null

    lateinit var dataSession: DataSession
    val TAG = "AudioRecordTest"
    var sharedPreferences: SharedPreferences? = null
    var panAnim: Animation? = null
    var email: String = ""
    var massage: String = ""

    init {
        // Registration runs at construction time, and the returned launcher is not kept.
        registerForActivityResult(b_2(1), TaskDispatcher(19))
    }

    override fun A() {
        c0 = true
    }

    override fun E() {
        c0 = true
    }

    override fun F() {
        c0 = true
    }

    fun createBalloon(title: String, body: String, isLastStep: Boolean): Balloon {
        val context = O()
        val builder = S4.j_2()
        // Width and height come from the system display metrics, not the window. Only the width is
        // used below.
        val Width = Resources.getSystem().displayMetrics.widthPixels
        val Height = Resources.getSystem().displayMetrics.heightPixels
        builder.a = Point(Width, Height).x
        builder.b = Integer.MIN_VALUE
        builder.g = true
        builder.h = Integer.MIN_VALUE
        // Unit 1 for applyDimension is dp. At a density of 2.0, 12dp becomes 24px.
        builder.i = s6.l_2.q(TypedValue.applyDimension(1, 12f, Resources.getSystem().displayMetrics)).toInt()
        builder.j = 0.5f
        builder.k = S4.d_2.ALIGN_BALLOON
        builder.l = S4.c_2.ALIGN_ANCHOR
        builder.m = S4.b_2.BOTTOM
        builder.n = 2.5f
        builder.o = -16777216
        builder.p = TypedValue.applyDimension(1, 5f, Resources.getSystem().displayMetrics)
        builder.q = ""
        builder.r = -1
        builder.s = 12f
        builder.t = 17
        builder.u = S4.t_2.START
        // Computed dimensions whose results are not used
        s6.l_2.q(TypedValue.applyDimension(1, 28f, Resources.getSystem().displayMetrics))
        s6.l_2.q(TypedValue.applyDimension(1, 28f, Resources.getSystem().displayMetrics))
        s6.l_2.q(TypedValue.applyDimension(1, 8f, Resources.getSystem().displayMetrics))
        builder.v = 1f
        builder.w = TypedValue.applyDimension(1, 2f, Resources.getSystem().displayMetrics)
        builder.A = W4.b_2.a
        builder.B = 17
        builder.C = true
        builder.D = true
        builder.E = true
        builder.F = -1L
        builder.H = Integer.MIN_VALUE
        builder.I = Integer.MIN_VALUE
        builder.J = S4.o_2.FADE
        builder.K = W4.a_2.FADE
        builder.L = 500L
        builder.M = S4.q_2.NONE
        builder.N = Integer.MIN_VALUE
        // Layout direction 1 is right-to-left. P is then -1, and 1 otherwise.
        builder.O = context.resources.configuration.layoutDirection == 1
        builder.P = if (!builder.O) 1 else -1
        builder.Q = true
        builder.R = true
        builder.S = true
        // Assignments from here on override defaults set above (i, p, k, A, o, C, D, E, Q, J). The
        // last write wins, so keep overrides after the defaults.
        builder.x = R.layout.layout_arrow_bottom
        builder.i = s6.l_2.q(TypedValue.applyDimension(1, 10f, Resources.getSystem().displayMetrics)).toInt()
        builder.p = TypedValue.applyDimension(1, 8f, Resources.getSystem().displayMetrics)
        builder.k = S4.d_2.ALIGN_ANCHOR
        builder.c = s6.l_2.q(TypedValue.applyDimension(1, 8f, Resources.getSystem().displayMetrics)).toInt()
        builder.d = s6.l_2.q(TypedValue.applyDimension(1, 8f, Resources.getSystem().displayMetrics)).toInt()
        builder.e = s6.l_2.q(TypedValue.applyDimension(1, 8f, Resources.getSystem().displayMetrics)).toInt()
        builder.f = s6.l_2.q(TypedValue.applyDimension(1, 8f, Resources.getSystem().displayMetrics)).toInt()
        builder.A = W4.c_2()
        builder.o = context.getColor(R.color.white)
        builder.y = true
        builder.z = context.getColor(R.color.teal_700)
        builder.C = false
        builder.E = false
        builder.D = false
        builder.Q = false
        builder.J = S4.o_2.FADE
        // The balloon is built from the builder after every field above is set.
        val balloon = Balloon(context, builder)

        // Get the balloon view and find UI elements
        val balloonView =balloon.z.d as RadiusLayout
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

        return balloon
    }

    fun showHorizontalAnim(view: ImageView) {
        try {
            // Any failure while loading or setting up the animation is caught and only logged.
            panAnim = AnimationUtils.loadAnimation(h(), R.anim.horizontal_anim)
            val linearInterpolator = LinearInterpolator()

            panAnim?.interpolator = linearInterpolator
            panAnim?.startTime = 0L

            // Check if panAnim is initialized before setting properties
            if (panAnim != null) {
                panAnim!!.interpolator = linearInterpolator
                panAnim!!.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    // The view is hidden once the animation ends. This method only prepares
                    // panAnim and never starts it.
                    override fun onAnimationEnd(animation: Animation?) {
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

    fun isNetworkAvailable(activity: g_2?): Boolean {
        val connectivityManager = h()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The check returns false when there is no active network or when its capabilities are
        // unavailable.
        val currentNetwork = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(currentNetwork) ?: return false
        // A network counts only if it uses Wi-Fi, cellular, Ethernet or Bluetooth transport.
        // Whether it actually reaches the internet is not checked.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }


    override fun z() {
        c0 = true
    }

    fun manageDevApp(maker: String) {
        try {
            val devStore = Intent(
                "android.intent.action.VIEW",
                Uri.parse("market://developer?id=$maker")
            )
            // Pinning the package makes the Play Store app handle the link. If it is absent,
            // ActivityNotFoundException falls through to the web page below.
            devStore.setPackage("com.android.vending") // Ensure it opens in Play Store app
            startActivity(devStore)
        } catch (anfe: ActivityNotFoundException) {
            val devStorePage = Intent(
                "android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/developer?id=$maker")
            )
           startActivity(devStorePage)
        }
    }


    fun updateNavBarColorRes(colorRes: Int) {
        try {
            val window = N().window
            // finally change the color
            if (window != null) {
                // The window must be non-null before its color is set. Any exception is reduced to
                // a log line.
                window.navigationBarColor = O().getColor(R.color.colorPrimary)
            }
        } catch (e: Exception) {
            showLogs("not support")
        }
    }

    fun updateNavBarColorHex(colorHex: String) {
        try {
            val window = N().window
            // finally change the color
            if (window != null) {
                // parseColor accepts "#RRGGBB" or "#AARRGGBB". For example, "#FF0000" gives opaque
                // red. Any other format throws and is logged as "not support".
                window.navigationBarColor = Color.parseColor(colorHex)
            }
        } catch (e: Exception) {
            showLogs("not support")
        }
    }

    fun showLogs(text: String) {
        // A period is appended, so "saved" is logged as "saved.".
        Log.d("response ", "$text.")
    }

    fun showToast(message: String) {
        try {
            // The application context is used, and a period is appended to the message.
            val toast = Toast.makeText(O().applicationContext, "$message.", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            showLogs(e.message.toString())
        }
    }

    fun showErrorSnackbar(context: g_2?, message: String) {
        // A null context shows nothing.
        if (context != null) {
            try {
                e_2.m(context.applicationContext, "Error : $message", 3).show()
            } catch (e: Exception) {
                showLogs(e.message.toString())
            }
        }
    }

    fun showSnackbar(position: Int, message: String) {
        try {
            // Nothing is shown when h() is null.
            if (h() != null){
                e_2.m(O().applicationContext, "$message.", position).show()
            }
        } catch (e: Exception) {
            showLogs(e.message.toString())
        }
    }

    fun showSettingsDialog() {
        try {
            // The snackbar is shown first, then the app's details settings screen is opened. When
            // h() is null, no settings screen opens.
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

    fun showFeedbackDialog(id: String?, info: String) {
        // Show a dialog box with an EditText
        val dialog = Dialog(O())
        // The title bar must be dropped before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_layout)
        // The dialog can be dismissed with back or an outside tap, as well as by the cancel
        // button.
        dialog.setCancelable(true)
        // Get references to the views in the dialog layout
        val etEmail = dialog.findViewById<View>(R.id.et_email) as EditText
        val btnSubmit = dialog.findViewById<View>(R.id.btn_submit) as Button
        val btnCancel = dialog.findViewById<View>(R.id.btn_cancel) as Button

        // Set a click listener for the submit button in the dialog
        btnSubmit.setOnClickListener(DialogClickListener(etEmail,this@RecordFragment,id, info, dialog, 2))

        btnCancel.setOnClickListener(ButtonClickListener(dialog, 0))
        // Show the dialog
        dialog.show()
    }

    fun displayBalloons(binding: MenuBinding) {
        val sdkBuilder = zaifSdkBuilder
        // Without a config, no balloons are built or wired.
        if (sdkBuilder == null) {
            showLogs("zaifSDKBuilder is null, menu items not updated")
            return
        }

        val isSavedSDCardVisibility = sdkBuilder.isSavedSDCardVisibility
        val balloon: Balloon



        try {
            val title = O().getString(R.string.tour_title_new_recording_button)
            val bodyText = getString(R.string.tour_desc_new_recording_button)
            val isLastStep = false // This is the first step
            // The cast throws ClassCastException unless this is a
            // VoiceRecordFragmentHorizontalZaif. The catch then returns quietly, so the tour only
            // runs in that subclass.
            balloon = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(title, bodyText, isLastStep)


        } catch (e: Exception) {
            // If either of the first two balloons cannot be built, no tour steps are wired at all.
            return
        }
        val balloonView1 = (balloon.z.d as RadiusLayout)
        val balloon2: Balloon
        try {
            val title = O().getString(R.string.tour_title_drawings_button)
            val bodyText = getString(R.string.tour_desc_voice_record_tour_drawing_btn)
            val isLastStep = false
            balloon2 = (this as VoiceRecordFragmentHorizontalZaif).createBalloon(title, bodyText, isLastStep)
        } catch (e: Exception) {
            return
        }
        val balloonView2 = (balloon2.z.d as RadiusLayout)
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
            balloon6.element = createBalloon(title3, bodyText3, isLastStep3)


            // The last visible step gets the close text and no skip button. If pause is visible
            // and saved-SD is hidden, the pause balloon is last. If both are hidden, the save
            // balloon is last. Otherwise the finish balloon stays last.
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

            // These views must be read after the replacements above, or the listeners would attach
            // to balloons that are never shown.
            val balloonView3 = balloon3.element.z.d as RadiusLayout
            val balloonView4 = balloon4.element.z.d as RadiusLayout
            val balloonView5 = balloon5.element.z.d as RadiusLayout
            val balloonView6 = balloon6.element.z.d as RadiusLayout



            // Set click listeners for balloon 1
            val btnLayoutParams1 = balloonView1.findViewById<TextView>(R.id.got_it_button)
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

            // The last balloon hides its skip button, so only its got-it button, which shows the
            // close text, gets a listener.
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

    override fun x(bundle: Bundle?) {
        super.x(bundle)

        E_2.x(E_2.b(N_2.b), null, null, LoadSdkConfigContinuation(this, null), 3)

    }

    companion object {
        // Helper function to check locale
        @JvmStatic
        fun Context.isIndonesianOrEnglishLocale(): Boolean {
            // The locales list is used on API 24 and above. Older devices read the single
            // deprecated locale.
            val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                aa.k(resources.configuration.locales).language
            } else {
                @Suppress("DEPRECATION")
                resources.configuration.locale.language
            }
            // Java's Locale can report Indonesian as the legacy code "in", so both "id" and "in"
            // are accepted.
            return language == "id" || language == "en" || language == "in"
        }
    }

}

/*
 * Gives widget fragments shared helpers: notices, toasts and error messages through KeyListener,
 * fragment replacement, a feedback email dialog, a network check, a store link, microphone
 * recording and song playback. onCreate runs AppStartup, stores the device language through
 * LanguagePreference, reads the defaultLanguage preference back and applies it to this fragment's
 * resources. Recording starts in clickRecord. On a fresh start it calls startRecorder, which calls
 * newRecordingPath to set the shared fileName and dirPath fields before the output file is set.
 * Each startSongPlayer call reports the start and the end of playback to the static PlayerHolder,
 * AudioPlayerHolder and StopListenerHolder listeners.
 */
package sound.recorder.widget.base

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment as e0_2
import androidx.fragment.app.FragmentActivity as h0_2
import helper.LanguagePreference
import json.JsonParser
import note.NoteModel
import notice.KeyListener
import org.json.JSONObject
import galremex.music.instrument.R
import startup.AppStartup
import audio.AudioPlayerHolder
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.StopListenerHolder
import sound.recorder.widget.tools.RecordTimer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KMutableProperty0

/**
 * Most notice, toast and dialog helpers catch their own exceptions and only log them through
 * logDebug. startRecorder and startSongPlayer instead release their media object and rethrow, so
 * the caller sees the failure.
 */
open class BaseFragmentWidget : e0_2() {
    /** The Fragment calls under the names the widget's code uses. */
    fun E(): h0_2? = activity
    fun G(): Context? = context
    /**
     * k0 and l0 throw IllegalStateException when the fragment is not attached, whereas E and G
     * return null.
     */
    fun k0(): h0_2 = requireActivity()
    fun l0(): Context = requireContext()
    fun K(): android.content.res.Resources = resources
    fun q0(intent: Intent) = startActivity(intent)
    /**
     * lateinit: reading it before a caller assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences
    /** The recording's file name and folder. */
    var fileName = ""
    /**
     * Ends with a slash once newRecordingPath has run, so dirPath + fileName is a complete path.
     */
    var dirPath = ""
    @JvmField
    val tag = "AudioRecordTest"
    private val isBackgroundPlay: AtomicBoolean = AtomicBoolean(false)
    private val isPlay: AtomicBoolean = AtomicBoolean(false)


    /**
     * Registration happens in the initializer because a Fragment must register for results before
     * it reaches CREATED; registering later throws IllegalStateException.
     */
    init {
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    }

    /**
     * Appends a period to the message and passes 4 to KeyListener.make. A null activity shows
     * nothing.
     */
    fun showNoticeFragment(activity: h0_2?, message: kotlin.String) {
        try {
            activity?.let { activity1 ->
                val notice = KeyListener.make(
                    activity1,
                    "$message.",
                    4,
                    true
                )
                notice.show()
            }
        } catch (e: kotlin.Exception) {
            logDebug(e.message.toString())
        }
    }

    /**
     * Same as showNoticeFragment, but it accepts any Activity and passes 1 to KeyListener.make.
     */
    fun showNoticeActivity(activity: Activity?, message: kotlin.String) {
        try {
            activity?.let { act ->
                val notice = KeyListener.make(
                    act,
                    "$message.",
                    1,
                    true
                )
                notice.show()
            }
        } catch (e: kotlin.Exception) {
            logDebug(e.message.toString())
        }
    }

    /**
     * With no attached activity the transaction is null and nothing happens. A zero container id
     * throws before replace, and the catch only logs it, so nothing is replaced.
     */
    fun replaceFragment(containerViewId: Int, fragment: e0_2) {
        try {
            val fragmentManager = E()?.supportFragmentManager
            val fragmentTransaction = fragmentManager?.beginTransaction()

            if (fragmentTransaction != null) {
                if (containerViewId == 0) {
                    throw IllegalArgumentException("Must use non-zero containerViewId")
                }
                fragmentTransaction.replace(containerViewId, fragment)
            }
            // commit is asynchronous. A commit after the host saved its state throws
            // IllegalStateException, which the catch logs.
            fragmentTransaction?.commit()
        } catch (e: Exception) {
            logDebug(e.message.toString())
        }
    }

    /**
     * k0 throws when the fragment is detached; the catch here turns that into a log line.
     */
    fun showPermissionHint() {
        try {
            val activity1 = E()
            showNoticeFragment(activity1, k0().getString(R.string.allow_permission))
        } catch (e: kotlin.Exception) {
            logDebug(e.message.toString())
        }
    }

    /**
     * Builds a feedback email. The user's message, device fields, package name and dirPath are
     * put into a plain-text body.
     */
    fun showEmailDialog(subjectTemplate: String, info: String) {
        val dialog = Dialog(l0())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_input_email)
        dialog.setCancelable(true)
        val etMessage = dialog.findViewById<View>(R.id.etMessage) as EditText
        val btnSend = dialog.findViewById<View>(R.id.btnSend) as Button
        val btnCancel = dialog.findViewById<View>(R.id.btnCancel) as Button
        // The body is rebuilt on every Send tap, so it carries the message text as it is at that
        // moment.
        btnSend.setOnClickListener {
            val messageToSend = etMessage.text.toString()

            val subject = subjectTemplate
            var body = """
Feedback Type : {feedbackType}

Message: $messageToSend

v_name: 1.0.0

v_code: 1.0.0

device_name: ${Build.DEVICE}

brand: ${Build.BRAND}

product: ${Build.PRODUCT}

model: ${Build.MODEL}

OS : ${Build.VERSION.SDK_INT}

package: ${l0().packageName}

dev: $dirPath
""".trimIndent()
            // {feedbackType} is a literal marker in the raw string, not a Kotlin template, so
            // replace is what fills in info.
            body = body.replace("{feedbackType}", info)
            val subject1 = subject
            body = body.replace("{feedbackType}", info)

            // Uri.encode percent-encodes subject and body, so spaces, newlines and & in the user's
            // text cannot break the mailto query. For example, "a & b" becomes a%20%26%20b.
            val mailTo = "mailto:?subject=" +
                    Uri.encode(subject1) + "&body=" + Uri.encode(body)
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.setData(Uri.parse(mailTo))
            try {
                // The email app starts, and the dialog closes, only when some activity resolves
                // this ACTION_SENDTO intent; otherwise the dialog stays open. If the fragment is
                // detached, E()!! throws, and the catch logs it.
                if (emailIntent.resolveActivity(E()!!.packageManager) != null) {
                    q0(emailIntent)
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                logDebug(e.toString())
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // A startup failure is only logged, and the language setup below still runs.
            AppStartup.initialize(l0())
        } catch (e: kotlin.Exception) {
            logDebug(e.message.toString())
        }

        try {
            // The device language is stored first, and the locale applied below is then read back
            // from the defaultLanguage preference.
            val language = Locale.getDefault().language  // Get the device's current language
            LanguagePreference(l0())
            LanguagePreference.setLanguage(language)

            LanguagePreference(l0())
            val selectedLocale = LanguagePreference.getPreferences().getString("defaultLanguage", "").toString()

            try {
                // Sets both the process default locale and this fragment's resource configuration,
                // so strings resolved afterwards use the selected language.
                val locale = Locale(selectedLocale)
                Locale.setDefault(locale)
                val config = Configuration()
                config.locale = locale

                K().apply {
                    updateConfiguration(config, K().displayMetrics)
                }

            } catch (e: kotlin.Exception) {
                logDebug(e.message.toString())
            }
        } catch (e: kotlin.Exception) {
            // A failure in the language steps outside the inner try is shown to the user as an
            // error notice instead of only being logged.
            showErrorDialog(E(), e.message.toString())

        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * JSONObject is built only to test that the note is JSON. Plain text makes it throw, and the
     * raw note text is returned. JSON is parsed by JsonParser, and that model's note field is
     * returned. A null n leads to the fallback, which returns the text "null".
     */
    fun extractResponseText(n: NoteModel?): kotlin.String {
        return try {
            val jsonObject = JSONObject(n?.note.toString())
            val adModel: NoteModel = JsonParser().parse(n?.note)
            adModel.note.toString()
        } catch (e: Exception) {
            n?.note.toString()
        }
    }

    /**
     * Wi-Fi, cellular, Ethernet or Bluetooth transports count as online; any other transport alone
     * gives false. It checks only that such a transport exists, not that the network reaches the
     * internet.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                else -> false
            }
        } else {
            // Before Android 6 the deprecated NetworkInfo is the only source, and a null active
            // network means offline.
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            @Suppress("DEPRECATION")
            return networkInfo.isConnected
        }
    }

    fun openDeveloperPage(developerId: kotlin.String) {
        val appPackageName = developerId
        try {
            q0(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://developer?id=$appPackageName")
                ).setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            q0(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=$appPackageName")
                )
            )
        }

    }

    fun logDebug(log: kotlin.String?) {
        // Always logs under the tag "response " with a period appended, not under the tag field.
        Log.d("response ", "$log.")
    }

    /**
     * A null activity shows nothing; the message gets a trailing period.
     */
    fun showToast(activity: h0_2?, message: kotlin.String) {
        try {
            activity?.let { activityy ->
                Toast.makeText(
                    activityy,
                    "$message.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: kotlin.Exception) {
            logDebug(e.message.toString())
        }
    }

    /**
     * Prefixes the message with "Error : " and passes 3 to KeyListener.make, with no period
     * appended.
     */
    fun showErrorDialog(activity: h0_2?, message: kotlin.String) {
        try {
            activity?.let { activity1 ->
                val error = KeyListener.make(
                    activity1,
                    "Error : $message",
                    3,
                    true
                )
                error.show()
            }
        } catch (e: kotlin.Exception) {
            logDebug(e.message.toString())
        }
    }

    /** Names a new recording file in the app's external cache: dirPath + fileName. */
    fun newRecordingPath() {
        // externalCacheDir returns null when external storage is unavailable, in which case the
        // internal cache is used. mkdirs does nothing when the folder already exists.
        val dir = requireContext().externalCacheDir ?: requireContext().cacheDir
        dir.mkdirs()
        dirPath = dir.absolutePath + "/"
        // Locale.US keeps the timestamp digits ASCII whatever the device language is.
        fileName = "record_" + SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.US).format(Date()) + ".mp3"
    }

    /** Records the microphone (MPEG-4/AAC) to a new dirPath + fileName. */
    fun startRecorder(): MediaRecorder {
        // Must run before setOutputFile, because the output path is read from the fields it sets.
        newRecordingPath()
        return MediaRecorder().apply {
            // MediaRecorder requires this order: source, format, encoder, output file, then
            // prepare and start. Setting the encoder before the format throws
            // IllegalStateException.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(dirPath + fileName)
            try {
                prepare()
                start()
            } catch (e: Exception) {
                // Releasing frees the native recorder. Rethrowing lets clickRecord show the error
                // without marking a recording as running.
                release()
                throw e
            }
        }
    }

    /**
     * The record button: pauses a running recording, resumes a paused one, asks for the microphone, or
     * starts a new recording and shows done and delete in place of the list button.
     */
    fun clickRecord(
        launcher: ActivityResultLauncher<String>, recorder: KMutableProperty0<MediaRecorder?>,
        recording: KMutableProperty0<Boolean>, paused: KMutableProperty0<Boolean>, timer: RecordTimer,
        recordText: View, listBtn: View, doneBtn: View, deleteBtn: View, showPaused: () -> Unit, updateAmplitude: () -> Unit
    ) {
        // Branch order matters. A running, unpaused recording pauses; a running, paused one
        // resumes. Only when nothing is recording is the permission checked. For example,
        // recording=true and paused=true takes the second branch.
        when {
            recording.get() && !paused.get() -> {
                // MediaRecorder.pause and resume exist only from API 24.
                recorder.get()?.pause()
                paused.set(true)
                showPaused()
            }
            recording.get() -> {
                recorder.get()?.resume()
                paused.set(false)
                timer.start()
                recordText.visibility = View.GONE
                updateAmplitude()
            }
            // Without RECORD_AUDIO this only launches the request and does not start recording;
            // the user presses record again after granting.
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED -> launcher.launch(Manifest.permission.RECORD_AUDIO)
            else -> try {
                // The recorder and flags are set only after startRecorder succeeds. On failure,
                // recording stays false and the error is shown.
                recorder.set(startRecorder())
                recording.set(true)
                paused.set(false)
                timer.start()
                recordText.visibility = View.GONE
                listBtn.visibility = View.GONE
                doneBtn.visibility = View.VISIBLE
                deleteBtn.visibility = View.VISIBLE
                deleteBtn.isClickable = true
                updateAmplitude()
            } catch (e: Exception) {
                showErrorDialog(activity, e.message.toString())
            }
        }
    }

    /**
     * Plays the song at path at the given gain and tells the host and the song sheet; at its end they
     * are told it stopped and onComplete runs.
     */
    fun startSongPlayer(path: String?, volume: Float?, onComplete: () -> Unit): MediaPlayer =
        MediaPlayer().apply {
            // prepare is synchronous and blocks the calling thread until the source is ready. On
            // failure the player is released and the exception reaches the caller.
            try {
                setDataSource(path)
                prepare()
            } catch (e: Exception) {
                release()
                throw e
            }
            // A null volume keeps the player's default; otherwise the same gain is applied to both
            // channels.
            volume?.let { setVolume(it, it) }
            // The completion listener is set before start, so an end of playback cannot be missed.
            setOnCompletionListener {
                AudioPlayerHolder.listener?.onStopLoading()
                StopListenerHolder.listener?.onPlaybackFinished()
                onComplete()
            }
            start()
            // The holders are notified only after start has succeeded.
            PlayerHolder.callback?.onMediaPlayerChanged(this)
            AudioPlayerHolder.listener?.onStartLoading()
        }

    companion object {
        const val NONE = 0

    }

}

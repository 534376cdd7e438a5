/*
 * Hosts a keyboard instrument screen: it sizes the keyboard to the display, applies a stored
 * background color and wires the arrows, seek bar and buttons to their listeners. In onViewCreated
 * the fragment registers itself in several static holders and with the shared AudioPlayer, so
 * other components can push note selections, song titles, MediaPlayer changes and
 * playback-finished events back into this view. While a pushed MediaPlayer is playing, a rotating
 * stop button is shown. onDestroyView reverses the setup: it releases both players and sets each
 * holder it filled back to null.
 */
package galremex.music.instrument.ui.fragment

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import listener.NoteSelectionListener
import callbacks.PlayerCallbackHolder
import callbacks.RecorderStopListener
import callbacks.SongListCallback

import playback.CancelClickListener

import audio.AudioPlayer

import databinding.PianikaBesarBinding

import prefs.AppPreferences

import data.Note

import galremex.music.instrument.R
import galremex.music.instrument.base.BaseFragment

import handlers.AnimationEndListener
import listeners.ButtonClickListener
import listeners.ProgressRunnable
import listeners.SeekBarListener

import registry.ListenerRegistry
import registry.CallbackHolder
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.RecorderHolder

import sound.recorder.widget.holder.StopListenerHolder

/** The shared sample player (AudioPlayer's getInstance) under the name this screen calls. */
private fun AudioPlayer.Companion.instance(): AudioPlayer = getInstance()

class PianikaBesarFragment : BaseFragment(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    NoteSelectionListener,
    SongListCallback,
    PlayerCallbackHolder,
    RecorderStopListener {



    // Assigned in onCreateView; any access before that throws
    // UninitializedPropertyAccessException.
    private lateinit var binding: PianikaBesarBinding

    // Holds the last non-null player from onMediaPlayerChanged; onDestroyView releases it and sets
    // it to null.
    private var mediaPlayer: MediaPlayer? = null

    // Bound to the main looper, so the callbacks it removes are ones queued on the UI thread.
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val progressUpdater = ProgressRunnable(this,0 )
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val fragmentBinding = PianikaBesarBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early when detached, since the requireContext() calls below would throw.
        if (activity == null || context == null) {
            return
        }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AudioPlayer.instance().attach(activity)

        val defaultPrefs = AppPreferences(requireContext())
        // Lets onSharedPreferenceChanged repaint the background while the view exists;
        // onDestroyView unregisters this listener.
        defaultPrefs.getSettings().registerOnSharedPreferenceChangeListener(this)

        val savedPrefs = AppPreferences(requireContext())
        val savedColor = AppPreferences.getStoredColor()

        // A stored color of -1 means nothing is stored; the actual color then comes from the
        // "backgroundColor" key, with white as the default.
        if (savedColor != -1) {
            val backgroundColor = AppPreferences(requireContext()).settings()
                .getInt("backgroundColor", Color.WHITE)
            binding.rootLayout.setBackgroundColor(backgroundColor)
        }

        // This must run before onMediaPlayerChanged(), because status() starts rotateAnimation on the
        // stop button.
        try {
            initRotateAnimation()
        } catch (e: Exception) {
            showError(e.message.toString())
        }
        // These static holders keep a reference to this fragment until onDestroyView sets them
        // back to null.
        ListenerRegistry.noteListener = this
        CallbackHolder.setCallback(this)
        PlayerHolder.callback = this
        StopListenerHolder.listener = this
        AudioPlayer.instance().setRecorderStopListener(this)
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(DEFAULT_VALUE, this))


        try {
            // The keyboard is sized to the full display width and half the display height minus 60
            // px; for example, a height of 1080 gives 1080 / 2 - 60 = 480. A null display makes
            // the !! throw, and the catch reports it through showError.
            val metrics = DisplayMetrics()
            val activity1 = activity
            val display = activity1?.windowManager?.getDefaultDisplay()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            val width =  display?.width
            val height =
                display?.height
            val heightPercentage = height!! / 2 - 60
            val params = binding.keyboard.layoutParams as RelativeLayout.LayoutParams
            params.width = width!!
            params.height = heightPercentage
            binding.keyboard.layoutParams = params
        }catch (e :java.lang.Exception){
            showError(e.message)
        }
        try {
            bindClickListeners()

        } catch (e: java.lang.Exception) {
            showError(e.message)
        }
        // Runs one ProgressRunnable built with 1 on the UI thread, right away and only once.
        fun startRunnable() {
            activity?.runOnUiThread(
                ProgressRunnable(this ,1)
            )
        }
        startRunnable()
        // The listener registration for this file is done in onResume, which runs after this
        // assignment, and undone in onPause.
        colorPreferences =
            activity?.getSharedPreferences("color_pick", Context.MODE_PRIVATE)
        val savedColor1 = colorPreferences?.getInt("color", -14575885)

        // The filter is built from the saved color but not applied to any view
        PorterDuffColorFilter(
            savedColor1!!,
            PorterDuff.Mode.SRC_IN
        )
        try {
            // The button gets its listener and is then hidden, so it only takes clicks if some
            // other code makes it visible again.
            binding.ivColorPicker.setOnClickListener(ButtonClickListener(this  ,DEFAULT_VALUE))
        } catch (e: java.lang.Exception) {
            showMessage(activity, e.message.toString())
        }
        binding.ivColorPicker.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
    // The tag is the changed key. The listener is registered on both preference files, so keys
    // from "color_pick" arrive here too and match no branch. Only "backgroundColor" changes the
    // view, falling back to -1 when the key is absent.
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, tag: String?) {
        try {
            when (tag) {

                "animation" -> {
                    val isNodeAnimationEnable: Boolean =
                        AppPreferences(requireContext()).settings()
                            .getBoolean("animation", false)
                }
                "loadingDialog" -> {
                    val loadingDialog: Boolean = AppPreferences(requireContext()).settings()
                        .getBoolean("loadingDialog", false)
                }
                "backgroundColor" -> {
                    binding.rootLayout.setBackgroundColor(
                        AppPreferences(requireContext()).settings()
                            .getInt("backgroundColor", -1)
                    )
                }
            }
        } catch (e: Exception) {
            showError(e.message)
        }
    }

    // The arrows go to this class's onClick; the node and note-list buttons get
    // ButtonClickListener with 1 and 2.
    private fun bindClickListeners() {
        binding. ivRightArrow.setOnClickListener(this)
        binding. ivLeftArrow.setOnClickListener(this)
        binding. ivNode.setOnClickListener(ButtonClickListener(this , 1))
        binding. ivNoteList.setOnClickListener(ButtonClickListener(this , 2))
    }


    // The linear interpolator keeps the spin speed constant. If loading throws, rotateAnimation
    // keeps its previous value and the error goes to showError. unit is null only when
    // rotateAnimation is null.
    private fun initRotateAnimation() {
        try {
            rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
            val interpolator = LinearInterpolator()
            rotateAnimation?.setInterpolator(interpolator)
            rotateAnimation?.setStartTime(0)

            val unit = rotateAnimation?.run {
                setInterpolator(interpolator)
                setAnimationListener(AnimationEndListener(2,this@PianikaBesarFragment))

                Unit
            }
            if (unit == null) {
                println("Error: mPanAnim is null")
            }
        } catch (e: Exception) {
            showError(e.message.toString())
        }
    }

    // clearAnimation stops the spin before the view is hidden; onPlaybackFinished and status both
    // end here.
    private fun hideRotateView() {
        try {
            binding.ivStop.clearAnimation()
            binding.ivStop.visibility = View.GONE
        } catch (e: Exception) {
            showError(e.message.toString())
        }
    }

    override fun onPlaybackFinished() {
        hideRotateView()
    }

    // AudioPlayer.release has its own try, so a failure there still lets the holders be cleared
    // and the preference listener removed.
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            handler.removeCallbacks(progressUpdater)
            // Setting the field to null keeps later code from touching a released player.
            mediaPlayer?.let { player ->
                player.release()
                mediaPlayer = null
            }
            try {
                AudioPlayer.instance().release() }
            catch (e:Exception){
                showMessage(activity, e.message.toString())
            }
            CallbackHolder.setCallback(null)
            StopListenerHolder.listener = null
            PlayerHolder.callback = null
            RecorderHolder.listener = null
            ListenerRegistry.noteListener = null
            AppPreferences(requireContext()).getSettings().unregisterOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            showError(e.message.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        colorPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        colorPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun setSongTitle(title: String?) {
        binding.tvRunningText.text = title
    }

    override fun showFragment(fragment: Fragment) {
        replaceFragment(binding.fragmentFileViewer.id, fragment)
    }


    // Setting isSelected is what lets a marquee-ellipsized TextView scroll the note text.
    override fun onNoteSelected(note: Note) {
        val noteText = formatNote(note)
        binding.tvRunningText.text = noteText
        binding. tvRunningText.isSelected = true
    }

    // A null player only hides the stop button and keeps the previous mediaPlayer reference. A
    // non-null player is stored, its state shows or hides the button, and clicks go to
    // CancelClickListener with 3.
    override fun onMediaPlayerChanged(mp: MediaPlayer?) {
        if (mp != null) {
            this.mediaPlayer = mp
            status(mp)
            val listener = CancelClickListener(mp,3 ,this@PianikaBesarFragment)
            binding.ivStop.setOnClickListener(listener)
        } else {
            binding.ivStop.visibility = View.GONE
        }
    }

    // mp!! throws on null; the only caller passes a player it has already checked for null. A
    // player that is not playing gets its button hidden and its spin cleared.
    private fun status(mp:MediaPlayer?) {
        if (mp!!.isPlaying) {
            binding.ivStop.visibility = View.VISIBLE
            binding.ivStop.startAnimation(rotateAnimation)
        } else {
            binding.ivStop.visibility = View.GONE
            hideRotateView()
        }
    }

    // Left resets the seek bar to DEFAULT_VALUE (0) and right moves it to 100. Changing progress
    // in code still calls SeekBarListener's onProgressChanged, with fromUser set to false.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_arrow -> {
                binding.   seekBar.progress = DEFAULT_VALUE
            }

            R.id.iv_right_arrow -> {
                binding.seekBar.progress = 100
            }
        }
    }
}

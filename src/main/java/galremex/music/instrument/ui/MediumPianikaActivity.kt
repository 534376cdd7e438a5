/*
 * Runs a piano keyboard screen with a voice-recorder fragment, banner and interstitial ads, and a
 * view that spins while a media player is playing. onCreate builds the screen, loads the recorder
 * fragment, applies saved colours and registers this activity in four static holders, which
 * onDestroy sets back to null. Player events from those holders arrive through
 * onMediaPlayerChanged and onPlaybackFinished, which show or hide the view at binding.j and start
 * or clear mPanAnim. The settings listener is registered in onCreate and onResume and removed in
 * onPause, so background changes are applied only while the screen is in the foreground.
 */
package galremex.music.instrument.ui

import startup.InitCallback
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import galremex.music.instrument.databinding.ActivityPianikaMediumBinding
import handlers.AnimationEndListener as AnimationCallbackListener
import prefs.AppPreferences
import sound.recorder.widget.ui.fragment.FragmentSheetListSong as FileViewerFragment
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalNew
import listener.NoteSelectionListener
import registry.ListenerRegistry
import listeners.ButtonClickListener
import galremex.music.instrument.R
import galremex.music.instrument.base.BaseActivity
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif
import callbacks.PlayerCallbackHolder
import callbacks.RecorderStopListener
import callbacks.SongListCallback
import keys.KeyListener as KeyboardKeyListener
import data.Note
import player.PlayerManager
import playback.CancelClickListener as PlayerClickListener
import touch.PianoTouchListener
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder

/**
 * The interfaces let the recorder widget, note picker and player reach this instance through the
 * static holders assigned in onCreate.
 */
class MediumPianikaActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    InitCallback, NoteSelectionListener, SongListCallback, RecorderStopListener,
    PlayerCallbackHolder {
    lateinit var binding: ActivityPianikaMediumBinding

    /**
     * Set in onCreate from the "color_pick" file; its "color" int tints the background of
     * binding.m.
     */
    var colorPrefs: SharedPreferences? = null
    /**
     * Kept so that onPause and onResume can remove and re-add the same change listener.
     */
    private var settingsPrefs: SharedPreferences? = null
    var touchX: Float = 0f
    var touchY: Float = 0f
    private val lockDelay = 200

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Uses the id of the FragmentContainerView at binding.e as the target container for
     * setupFragment.
     */
    override fun showFragment(fragment: Fragment) {
        setupFragment((binding.e as FragmentContainerView).id, fragment)
    }

    /**
     * Shows the text that getNoteValue returns for the chosen note in the EditText at binding.d.
     */
    override fun onNoteSelected(note: Note) {
        (binding.d as EditText).setText(getNoteValue(note))
    }

    override fun onPlaybackFinished() {
        resetPanAnimation()
    }

    override fun setSongTitle(title: String?) {
        // This screen shows no song title.
    }

    /**
     * A null player hides the view. A playing player shows it and starts mPanAnim, and any other
     * state hides it and clears the animation. The click listener is rebuilt on each call, so it
     * always holds the latest player.
     */
    override fun onMediaPlayerChanged(player: MediaPlayer?) {
        if (player != null) {
            if (player.isPlaying) {
                (binding.j as ImageView).visibility = View.VISIBLE
                (binding.j as ImageView).startAnimation(mPanAnim)
            } else {
                (binding.j as ImageView).visibility = View.GONE
                resetPanAnimation()
            }
            (binding.j as ImageView).setOnClickListener(PlayerClickListener(player, 5, this))
        } else {
            (binding.j as ImageView).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // While the file viewer fragment is present, back only calls its removeAdsFragment, and
        // the activity stays open.
        val fileViewerFragment = supportFragmentManager.findFragmentById(R.id.fragmentFileViewer)

        if (fileViewerFragment is FileViewerFragment) {
            fileViewerFragment.removeAdsFragment()
        } else {
            val goBackIntent = Intent()
            // The state is reset before release. The catch swallows any failure, including a
            // missing player, so finish still runs.
            PlayerManager.state = 0
            try {
                PlayerManager.mediaPlayer!!.release()
                PlayerManager.currentPlayer = null
            } catch (e: Exception) {
            }
            setResult(RESULT_OK, goBackIntent)
            finish()
            // The interstitial is requested after finish, so it appears as the screen closes.
            showInterstitial()
        }
    }

    override fun onInitialized() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPianikaMediumBinding.inflate(layoutInflater, null)
        setContentView(binding.root)

        // Keeps the display awake while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupBannerNew(binding.c as FrameLayout)
        setupInterstitial()
        setupRewardInterstitial()

        // Preferences

        settingsPrefs = AppPreferences(this).getPreferences().apply {
            // onResume, which follows onCreate, registers the same listener again.
            registerOnSharedPreferenceChangeListener(this@MediumPianikaActivity)
        }

        try {
            // If the recorder fragment fails to load, the message is logged and the rest of setup
            // continues.
            setupFragment((binding.p as FragmentContainerView).id, VoiceRecordFragmentHorizontalNew())
        } catch (e: Exception) {
            setLog(e.message.toString())
        }

        //BACKGROUND SET

        if (AppPreferences(this).getBackgroundColor() != -1) {
            // The colour check runs only when getBackgroundColor is not -1, but the colour applied
            // is read from "backgroundColor", falling back to white.
            val color = AppPreferences(this).getPreferences()
            (binding.l as RelativeLayout).setBackgroundColor(
                color.getInt("backgroundColor", Color.WHITE)
            )
        }

        try {
            // The linear interpolator keeps the rotation at a constant speed. If loading throws,
            // the error is logged and mPanAnim keeps its previous value.
            mPanAnim = AnimationUtils.loadAnimation(this, R.anim.rotate)
            val LIN_INT = LinearInterpolator()
            mPanAnim?.interpolator = LIN_INT
            mPanAnim?.startTime = 0
            mPanAnim?.apply {
                interpolator = LIN_INT
                setAnimationListener(AnimationCallbackListener(2,this@MediumPianikaActivity))
            } ?: println("Error: mPanAnim is null")
        } catch (e: Exception) {
            setLog(e.message.toString())
        }

        // Each of these is reset to null in onDestroy, so the holders never outlive this
        // activity's callbacks.
        ListenerRegistry.noteListener = this
        SongListHolder.callback = this
        StopListenerHolder.listener = this
        PlayerHolder.callback = this
        (binding.i as ImageView).setOnClickListener(ButtonClickListener(this, 0))

        (binding.i as ImageView).setOnTouchListener(PianoTouchListener(1, this))

        // Player

        PlayerManager.initialize(this)

        // Media
        setVolumeControlStream(AudioManager.STREAM_MUSIC)

        colorPrefs = getSharedPreferences("color_pick", Context.MODE_PRIVATE)
        // When no colour is saved, the default is used. The !! below relies on colorPrefs having
        // just been set.
        val pianoColor = colorPrefs?.getInt("color", -14575885)
        findViewById<Button>(R.id.iv_note_list).setOnClickListener(
            ButtonClickListener(this, 1)
        )
        (binding.g as AppCompatButton).setOnClickListener(
            ButtonClickListener(this, 2)
        )
        (binding.m as RelativeLayout).background.colorFilter = PorterDuffColorFilter(
            pianoColor!!, PorterDuff.Mode.SRC_IN
        )

        (binding.f as AppCompatButton).setOnClickListener(ButtonClickListener(this, 3))

        // Key events from the keyboard go to keyListener, which is created during construction, so
        // it is ready before this line runs.
        val keyboard = findViewById<PianoKeyBoardZaif>(R.id.keyboard)
        keyboard.setKeyListener(keyListener)

    }

    val keyListener = KeyboardKeyListener()

    override fun onDestroy() {
        // The holders are cleared after super.onDestroy, so events arriving before that still
        // reach this instance.
        super.onDestroy()
        ListenerRegistry.noteListener = null
        SongListHolder.callback = null
        StopListenerHolder.listener = null
        PlayerHolder.callback = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so that background changes are not applied while the screen is
        // paused.
        settingsPrefs?.unregisterOnSharedPreferenceChangeListener(
            this
        )
    }

    override fun onResume() {
        super.onResume()
        settingsPrefs?.registerOnSharedPreferenceChangeListener(
            this
        )
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the "backgroundColor" key is handled, and the value is read from AppPreferences
        // rather than from the sharedPreferences argument.
        if (key == "backgroundColor") {
            val color = AppPreferences(this).getPreferences()
            (binding.l as RelativeLayout).setBackgroundColor(
                color.getInt("backgroundColor", Color.WHITE)
            )
        }
    }

    /**
     * Shared by onPlaybackFinished and the non-playing branch of onMediaPlayerChanged. It stops
     * the rotation and hides the view, and any exception is only logged.
     */
    fun resetPanAnimation() {
        try {
            (binding.j as ImageView).clearAnimation()
            (binding.j as ImageView).visibility = View.GONE
        } catch (e: Exception) {
            setLog(e.message.toString())
        }
    }
}

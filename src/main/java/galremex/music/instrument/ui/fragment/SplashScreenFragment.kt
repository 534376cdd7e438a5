/*
 * Runs the splash screen and, on first entry, starts loading the instrument sounds that the rest
 * of the app plays. Loading happens once per activity: the activity-scoped SoundPoolViewModel
 * keeps an isReady flag and the SoundPool, so a recreated fragment skips straight to observing
 * progress. onCreateView must run before onViewCreated because it builds the binding that
 * onViewCreated dereferences. Progress and loading LiveData drive the UI through
 * SplashProgressHandler, and the host activity's ad views are hidden while this screen is up.
 */
package galremex.music.instrument.ui.fragment

import galremex.music.instrument.base.BaseFragment

import callbacks.SoundPlayerCallback


import databinding.FragmentSplashScreenBinding

import app.binding.ObserverAdapter
import app.binding.SplashProgressHandler

import app.sound.SoundLoadListener
import app.sound.SoundPlayer
import app.sound.SoundPoolViewModel

import holder.GameActivityHolder
import android.os.Bundle


import views.ViewFinder

import android.media.SoundPool
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import galremex.music.instrument.R

class SplashScreenFragment : BaseFragment() {
        /**
         * Set only in onCreateView once all four views are found and cleared in onDestroyView, so
         * it is non-null exactly while the view exists.
         */
        var binding: FragmentSplashScreenBinding? = null

    /**
     * Scoped to the activity, so isReady and soundPool outlive this fragment and are shared with
     * other fragments of the same activity.
     */
    private val viewModel: SoundPoolViewModel by activityViewModels()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val soundPoolViewModel = viewModel
        val context = requireContext()

        // The flag is set before any loading starts, so returning to the splash screen never
        // starts a second load.
        if (!soundPoolViewModel.isReady) {
            soundPoolViewModel.isReady = true

            // Both callbacks are attached to the singleton before loadSounds, so they are in place
            // when loading reports back.
            SoundPlayer.getInstance().apply {
                currentLoad = SoundPlayerCallback(soundPoolViewModel, 2)
                pendingLoad = SoundPlayerCallback(soundPoolViewModel, 2)
                loadSounds(context)
            }

            // Builds a pool only when none exists, so every instrument group is loaded into the
            // same pool.
            if (soundPoolViewModel.soundPool == null) {
                // Allows up to ten streams at once, and attaches the completion listener before
                // any load call so no load event is missed.
                soundPoolViewModel.soundPool = SoundPool.Builder()
                    .setMaxStreams(10)
                    .build().apply { setOnLoadCompleteListener(SoundLoadListener(soundPoolViewModel, 1)) }

                // Each pair maps a key to a raw resource: six groups of eight clips give 48 loads
                // into the pool.
                val galremexSounds = listOf(
                    Pair("audio1", R.raw.pianika_audio1),
                    Pair("audio2", R.raw.pianika_audio2),
                    Pair("audio3", R.raw.pianika_audio3),
                    Pair("audio4", R.raw.pianika_audio4),
                    Pair("audio5", R.raw.pianika_audio5),
                    Pair("audio6", R.raw.pianika_audio6),
                    Pair("audio7", R.raw.pianika_audio7),
                    Pair("audio8", R.raw.pianika_audio8),
                )
                soundPoolViewModel.loadSounds(
                    context,
                    "pianika",
                    galremexSounds
                )

                val fluteSounds = listOf(
                    Pair("audio1", R.raw.flute_audio1),
                    Pair("audio2", R.raw.flute_audio2),
                    Pair("audio3", R.raw.flute_audio3),
                    Pair("audio4", R.raw.flute_audio4),
                    Pair("audio5", R.raw.flute_audio5),
                    Pair("audio6", R.raw.flute_audio6),
                    Pair("audio7", R.raw.flute_audio7),
                    Pair("audio8", R.raw.flute_audio8),
                )
                soundPoolViewModel.loadSounds(
                    context,
                    "flute",
                    fluteSounds
                )

                val xylophoneSounds = listOf(
                    Pair("audio1", R.raw.xylophone_audio1),
                    Pair("audio2", R.raw.xylophone_audio2),
                    Pair("audio3", R.raw.xylophone_audio3),
                    Pair("audio4", R.raw.xylophone_audio4),
                    Pair("audio5", R.raw.xylophone_audio5),
                    Pair("audio6", R.raw.xylophone_audio6),
                    Pair("audio7", R.raw.xylophone_audio7),
                    Pair("audio8", R.raw.xylophone_audio8),
                )
                soundPoolViewModel.loadSounds(
                    context,
                    "xylophone",
                    xylophoneSounds
                )

                val drumSounds = listOf(
                    Pair("audio1", R.raw.drum_audio1),
                    Pair("audio2", R.raw.drum_audio2),
                    Pair("audio3", R.raw.drum_audio3),
                    Pair("audio4", R.raw.drum_audio4),
                    Pair("audio5", R.raw.drum_audio5),
                    Pair("audio6", R.raw.drum_audio6),
                    Pair("audio7", R.raw.drum_audio7),
                    Pair("audio8", R.raw.drum_audio8),
                )
                // The group name is "drumb", while its resources use the drum_ prefix.
                soundPoolViewModel.loadSounds(
                    context,
                    "drumb",
                    drumSounds
                )

                val angklungSounds = listOf(
                    Pair("audio1", R.raw.angklung_audio1),
                    Pair("audio2", R.raw.angklung_audio2),
                    Pair("audio3", R.raw.angklung_audio3),
                    Pair("audio4", R.raw.angklung_audio4),
                    Pair("audio5", R.raw.angklung_audio5),
                    Pair("audio6", R.raw.angklung_audio6),
                    Pair("audio7", R.raw.angklung_audio7),
                    Pair("audio8", R.raw.angklung_audio8),
                )
                soundPoolViewModel.loadSounds(
                    context,
                    "angklung",
                    angklungSounds
                )

                val gendangSounds = listOf(
                    Pair("audio1", R.raw.gendang_audio1),
                    Pair("audio2", R.raw.gendang_audio2),
                    Pair("audio3", R.raw.gendang_audio3),
                    Pair("audio4", R.raw.gendang_audio4),
                    Pair("audio5", R.raw.gendang_audio5),
                    Pair("audio6", R.raw.gendang_audio6),
                    Pair("audio7", R.raw.gendang_audio7),
                    Pair("audio8", R.raw.gendang_audio8),
                )
                soundPoolViewModel.loadSounds(
                    context,
                    "gendang",
                    gendangSounds
                )
            }
        }

        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed, before
        // binding is set back to null.
        soundPoolViewModel.progress.observe(
            viewLifecycleOwner,
            ObserverAdapter(3, SplashProgressHandler(this, 0))
        )
        soundPoolViewModel.loading.observe(
            viewLifecycleOwner,
            ObserverAdapter(3, SplashProgressHandler(this, 1))
        )

        // Cannot be null here, because onCreateView either set the binding or threw.
        binding!!.tvVersion.text = "V1.105"

        // Ads stay hidden while the splash screen is shown
        val gameActivity = GameActivityHolder.activity
        // With no held activity, nothing is hidden and the splash screen still runs.
        if (gameActivity != null) {
                        gameActivity.binding.adContainer.visibility = View.GONE
            gameActivity.binding.adView.visibility = View.GONE
            gameActivity.binding.bannerContainer.visibility = View.GONE
            gameActivity.binding.nativeContainer.visibility = View.GONE
        }
    }

        /**
         * Looks the views up in a fixed order and updates missingId before each lookup, so the
         * exception names the first view that is absent. For example, if the logo is found but the
         * progress bar is not, missingId is already progressBarInternal when the method throws.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_splash_screen, container, false)
        // Id of the view currently being looked up, reported if it is missing
        var missingId = R.id.ivLogoInternal
        val ivLogoInternal = ViewFinder.findChildViewById<ImageView>(root, R.id.ivLogoInternal)
        if (ivLogoInternal != null) {
            missingId = R.id.progressBarInternal
            val progressBarInternal = ViewFinder.findChildViewById<ProgressBar>(root, R.id.progressBarInternal)
            if (progressBarInternal != null) {
                missingId = R.id.tvLoadingInternal
                val tvLoadingInternal = ViewFinder.findChildViewById<TextView>(root, R.id.tvLoadingInternal)
                if (tvLoadingInternal != null) {
                    missingId = R.id.tvVersion
                    val tvVersion = ViewFinder.findChildViewById<TextView>(root, R.id.tvVersion)
                    if (tvVersion != null) {
                        // The root must be a RelativeLayout, or this cast throws
                        // ClassCastException.
                        binding = FragmentSplashScreenBinding(
                            root as RelativeLayout,
                            progressBarInternal,
                            tvLoadingInternal,
                            tvVersion
                        )
                        return root
                    }
                }
            }
        }

        // Reached only when one of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here releases the view
        // references.
        binding = null
    }
}

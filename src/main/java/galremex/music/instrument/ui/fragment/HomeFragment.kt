/*
 * Shows the home screen. onCreateView inflates the layout and builds the binding by hand, looking
 * up each required view in turn and throwing with the first missing id. onViewCreated then hides
 * the ad, registers a back callback, loads the background image and wires the six buttons, and
 * onDestroyView clears the binding. Every step in onViewCreated goes through the nullable binding,
 * so nothing is wired if onCreateView did not set it.
 */
package galremex.music.instrument.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import galremex.music.instrument.base.BaseFragment

import holder.GameActivityHolder as GameHolder
import android.os.Bundle
import coil.imageLoader
import coil.request.ImageRequest

import app.binding.HomeButtonClickListener
import app.binding.PredictiveBackCallback
import galremex.music.instrument.R
import galremex.music.instrument.databinding.FragmentHomeBinding

class HomeFragment : BaseFragment() {

    /**
     * This is set only by onCreateView and nulled in onDestroyView, so it is non-null only while
     * the view exists.
     */
    var binding: FragmentHomeBinding? = null

        override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the destroyed views be released while the fragment instance
        // itself lives on.
        binding = null

    }

        override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {

        val activity = GameHolder.activity

        // This is a safe call, so if the holder has no activity the ad visibility is left as it
        // is.
        activity?.setAdVisible(false)

        // The callback is owned by this fragment and is removed when the fragment is destroyed.
        // This screen passes index 1, while the settings and instrument screens pass 0 and 2.
        N().onBackPressedDispatcher.addCallback(

            this,

            PredictiveBackCallback(1, this)

        )

        val D = binding

        D?.let { binding ->

            binding.imageBackgroundHome.let { imageView ->

                val codeImagePath: Int? = R.drawable.main_bg

                // Coil decodes the drawable off the main thread and sets it on the view when
                // ready, so the background can appear after the first frame.
                imageView.context.imageLoader.enqueue(
                    ImageRequest.Builder(imageView.context).apply {
                        data(codeImagePath)
                        target(imageView)
                    }.build()
                )
            }

        }

        // Indexes 0 to 5 go to the six buttons in the layout's order. The index is the only
        // thing that tells the listeners apart, so swapping two indexes swaps what those buttons
        // do.
        D?.let { binding ->

            binding.galremex.setOnClickListener(

                HomeButtonClickListener(this, 0)

            )

        }

        D?.let { binding ->

            binding.pianikaControl.setOnClickListener(

                HomeButtonClickListener(this, 1)

            )

        }

        D?.let { binding ->

            binding.pianikaServer.setOnClickListener(

                HomeButtonClickListener(this, 2)

            )

        }

        D?.let { binding ->

            binding.playMidi.setOnClickListener(

                HomeButtonClickListener(this, 3)

            )

        }

        D?.let { binding ->

            binding.voiceRecorder.setOnClickListener(

                HomeButtonClickListener(this, 4)

            )

        }

        D?.let { binding ->

            binding.yangqin.setOnClickListener(

                HomeButtonClickListener(this, 5)

            )

        }

    }

        override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(
            R.layout.fragment_home, group, false
        )

        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.imageBackgroundHome

        var imageBackgroundHome: android.widget.ImageView? = rootView.findViewById(R.id.imageBackgroundHome)

        // Each lookup runs only if the previous view was found, and it first moves missingId
        // forward, so on failure missingId names exactly the view that was not found. For example,
        // if galremex is absent, missingId was set to R.id.galremex just before its lookup, and
        // the exception reports that name.
        if (imageBackgroundHome != null) {

            missingId = R.id.basuriLayout

            var basuriLayout: android.widget.LinearLayout? =
                rootView.findViewById(R.id.basuriLayout)

            if (basuriLayout != null) {

                missingId = R.id.galremex

                var galremex: android.widget.TextView? = rootView.findViewById(R.id.galremex)

                if (galremex != null) {

                    missingId = R.id.pianikaControl

                    var pianikaControl: android.widget.TextView? =
                        rootView.findViewById(R.id.pianikaControl)

                    if (pianikaControl != null) {

                        missingId = R.id.pianikaServer

                        var pianikaServer: android.widget.TextView? =
                            rootView.findViewById(R.id.pianikaServer)

                        if (pianikaServer != null) {

                            missingId = R.id.playMidi

                            var playMidi: android.widget.TextView? =
                                rootView.findViewById(R.id.playMidi)

                            if (playMidi != null) {

                                missingId = R.id.voiceRecorder

                                var voiceRecorder: android.widget.TextView? =
                                    rootView.findViewById(R.id.voiceRecorder)

                                if (voiceRecorder != null) {

                                    missingId = R.id.yamaha

                                    // yamaha must be present in the layout for inflation to
                                    // succeed, even though FragmentHomeBinding is built without
                                    // it.
                                    var yamaha: android.widget.TextView? =
                                        rootView.findViewById(R.id.yamaha)

                                    if (yamaha != null) {

                                        missingId = R.id.yangqin

                                        var yangqin: android.widget.TextView? =
                                            rootView.findViewById(R.id.yangqin)

                                        if (yangqin != null) {

                                            // The cast requires the layout's root to be a
                                            // RelativeLayout. Any other root type throws
                                            // ClassCastException here rather than the missing-view
                                            // error.
                                            var homeView: android.widget.RelativeLayout =
                                                rootView as android.widget.RelativeLayout

                                            binding = FragmentHomeBinding(homeView,
                                                imageBackgroundHome,galremex,pianikaControl,pianikaServer,playMidi,voiceRecorder,yangqin)

                                            return homeView

                                        }

                                    }

                                }

                            }

                        }

                    }

                }
            }
        }

        // This is reached only when a lookup returned null. getResourceName turns the id into its
        // package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId)))

    }

        override fun onDestroy() {
        super.onDestroy()

    }
}

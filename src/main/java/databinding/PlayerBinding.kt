/*
 * Binds the activity_player layout from the widget library's resources (sound.recorder.widget.R).
 * inflate produces the view, and bind fetches its children into a private constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.chip.Chip
import sound.recorder.widget.R

/** View binding of layout activity_player, PlayerActivityWidget's screen. */
class PlayerBinding private constructor(
    @JvmField val root: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val title: TextView,
    @JvmField val seekBar: SeekBar,
    @JvmField val playButton: ImageButton,
    @JvmField val forwardButton: Button,
    @JvmField val rewindButton: Button,
    @JvmField val chip: Chip
) {
    /**
     * A Java-style accessor alongside the root field.
     */
    fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_player, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = PlayerBinding(
            view as LinearLayout,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.title),
            view.findViewById(R.id.seekBar),
            view.findViewById(R.id.playButton),
            view.findViewById(R.id.forwardButton),
            view.findViewById(R.id.rewindButton),
            view.findViewById(R.id.chip)
        )
    }
}

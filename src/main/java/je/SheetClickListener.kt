/*
 * Kind 0 stops playback through the fragment's callback when one is set and then stops the icon's
 * rotation; any other kind calls removeAdsFragment.
 */
package je

import android.view.View
import sound.recorder.widget.ui.fragment.FragmentSheetListSong

/** The song sheet's icons: 0 the rotating icon stops the song, 1 close. */
class SheetClickListener(private val fragment: FragmentSheetListSong, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            fragment.callback?.stopPlayback()
            fragment.stopRotation()
        } else {
            fragment.removeAdsFragment()
        }
    }
}

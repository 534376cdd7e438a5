/*
 * Starts one of two pickers when a background button is tapped. Kind 0 goes to the activity's
 * openGifPicker; any other kind opens the system video gallery.
 */
package sound

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import galremex.music.instrument.basuri.PianikaBasuriActivity

/**
 * The basuri screen's background buttons: kind 0 (left) picks an image, kind 1 (right) a video, whose
 * frame at 1 s is shown.
 */
class ClickHandler(private val activity: PianikaBasuriActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            activity.openGifPicker()
        } else {
            val pickVideoIntent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            // The picked video comes back to the activity's onActivityResult under
            // pickImageRequestCode.
            activity.startActivityForResult(pickVideoIntent, activity.pickImageRequestCode)
        }
    }
}

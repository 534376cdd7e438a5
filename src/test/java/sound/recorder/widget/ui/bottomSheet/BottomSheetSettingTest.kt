/*
 * Robolectric tests for BottomSheetSetting. show() puts a fresh sheet on a bare FragmentActivity
 * and idles the main looper, so the sheet's view exists before findViewById is called. prefs()
 * opens the default preferences file the sheet writes to. The colour test instead opens the
 * instrument home through StartFlow and taps the galremex button first, so it can check that a
 * colour change reaches a PianikaFragmentAudio1 that is already open.
 */
package sound.recorder.widget.ui.bottomSheet

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import galremex.music.instrument.R
import galremex.music.instrument.StartFlow
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio1
import ie.SettingClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The settings sheet: each control writes the preference the instrument and recorder screens read. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetSettingTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun prefs() = RuntimeEnvironment.getApplication().let {
        it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    private fun show(): BottomSheetSetting {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = BottomSheetSetting()
        sheet.show(activity.supportFragmentManager, "settings")
        idle()
        return sheet
    }

    @Test
    fun colourChoiceReachesTheOpenKeyboardScreenAndTheSwatch() {
        val activity = StartFlow.home().get()
        activity.findViewById<View>(R.id.galremex).performClick()
        idle()
        val keyboard = StartFlow.currentScreen(activity) as PianikaFragmentAudio1
        val sheet = BottomSheetSetting()
        sheet.show(activity.supportFragmentManager, "settings")
        idle()
        sheet.requireView().findViewById<View>(R.id.layoutBackground).performClick()
        idle()
        // The test expects item 2 of the colour dialog to be COLOURS[2]. The chosen colour must be
        // stored, shown on the btnColor swatch, and applied to the keyboard's root layout.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(2)
        idle()
        val blue = SettingClickListener.COLOURS[2]
        assertEquals(blue, prefs().getInt("backgroundColor", -1))
        assertEquals(blue, (sheet.requireView().findViewById<View>(R.id.btnColor).background as ColorDrawable).color)
        assertEquals(blue, (keyboard.binding!!.rootLayout.background as ColorDrawable).color)
    }

    @Test
    fun animationRowAndBoxWriteAnimation() {
        val sheet = show()
        // The row and the box toggle the same flag. The row click turns it on from its unset state
        // and the box click turns it off, so the two controls must stay in step.
        sheet.requireView().findViewById<View>(R.id.rlAnimation).performClick()
        assertTrue(prefs().getBoolean("animation", false))
        sheet.requireView().findViewById<CheckBox>(R.id.cbAnimation).performClick()
        assertFalse(prefs().getBoolean("animation", true))
    }

    @Test
    fun volumeBarWritesVolumeAndTheNextSheetShowsIt() {
        // Setting the progress alone must write the preference. A second, new sheet must then
        // start its bar at the stored 40 rather than at the read's default of 100.
        show().requireView().findViewById<SeekBar>(R.id.seekBar).progress = 40
        assertEquals(40, prefs().getInt("volume", 100))
        assertEquals(40, show().requireView().findViewById<SeekBar>(R.id.seekBar).progress)
    }
}

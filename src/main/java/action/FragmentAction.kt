package action

import android.content.Context
import androidx.navigation.fragment.findNavController
import galremex.music.instrument.R
import galremex.music.instrument.base.BaseFragment

/** Kind 3 (Home's last button): opens the videos screen. */
class FragmentAction(val fragment: BaseFragment, val kind: Int) : (Context) -> Unit {
    override fun invoke(context: Context) {
        try {
            fragment.findNavController().navigate(R.id.nav_video)
        } catch (e: Exception) {
            fragment.showMessage(kind, e.message.toString())
        }
    }
}

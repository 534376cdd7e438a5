package H2

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Material's BottomSheetDialogFragment with its dialog, activity and dismiss under the names the notes fragments call. */
abstract class m_2 : BottomSheetDialogFragment() {
    val G0: Dialog? get() = dialog

    fun h(): FragmentActivity? = activity

    fun U() = dismiss()
}

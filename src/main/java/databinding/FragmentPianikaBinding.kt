package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton

/** The views of the pianika keyboard screens' layouts, looked up by the screens themselves. */
class FragmentPianikaBinding(
    val root: RelativeLayout,
    val editText: EditText,
    val backgroundImage: ImageView,
    val actionButton: AppCompatButton,
    val extraButton: AppCompatButton,
    val pressImage: ImageView,
    val menuImage: ImageView,
    val rootLayout: RelativeLayout,
    val container: RelativeLayout,
    val scrollView: ScrollView
)

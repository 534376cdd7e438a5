package bindings

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton

/** The views of the basuri screen's layout (fragment_pianika_basuri), looked up by the screen itself. */
class PianikaBasuriBinding(
    val root: RelativeLayout,
    val editText: EditText,
    val imageBackground: ImageView,
    val buttonDelete: AppCompatButton,
    val buttonDeleteRev: AppCompatButton,
    val buttonPicker: ImageView,
    val buttonVolume: ImageView,
    val rootLayout: RelativeLayout,
    val frameModal: RelativeLayout,
    val sroolColorPicker: ScrollView,
)

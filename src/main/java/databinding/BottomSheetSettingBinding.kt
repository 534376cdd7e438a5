package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

/** View binding of bottom_sheet_setting (BottomSheetSetting looks the views up itself). */
class BottomSheetSettingBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val btnColor: ImageView,
    @JvmField val cbAnimation: CheckBox,
    @JvmField val layoutBackground: RelativeLayout,
    @JvmField val rlAnimation: RelativeLayout,
    @JvmField val seekBar: SeekBar,
    @JvmField val layoutType: Int,
)

package sheet

import com.google.android.material.bottomsheet.BottomSheetDialog

/** Material's BottomSheetDialog under the name the widget's note sheets use. */
typealias SheetDialog = BottomSheetDialog

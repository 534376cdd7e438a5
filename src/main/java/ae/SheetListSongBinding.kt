package ae

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import galremex.music.instrument.R

/** View binding of sheet_list_song, the recorder widget's song sheet. */
class SheetListSongBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val loadingIcon: ImageView,
    @JvmField val closeButton: ImageView,
    @JvmField val listView: ListView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SheetListSongBinding {
            val root = inflater.inflate(R.layout.sheet_list_song, parent, attachToParent) as RelativeLayout
            return SheetListSongBinding(
                root, root.findViewById(R.id.loadingIcon), root.findViewById(R.id.closeButton), root.findViewById(R.id.listView)
            )
        }
    }
}

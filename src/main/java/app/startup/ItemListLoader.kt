package app.startup

import data.ItemCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ListItem
import galremex.music.instrument.ui.activity.GameActivity

class ItemListLoader(val activity: GameActivity) {
    suspend fun run() {
        // Builds the seven list entries from the catalog arrays, then hands them over on the main thread.
        val list = ArrayList<ListItem>()
        // The catalog arrays must each hold at least seven entries, or indexing past the end
        // throws IndexOutOfBoundsException.
        for (i in 0..6) {
            val item = ListItem()
            item.title = ItemCatalog.titles[i]
            item.image = ItemCatalog.images[i]
            item.description = ItemCatalog.descriptions[i]
            list.add(item)
        }
        withContext(
            Dispatchers.Main,
            SetItemsTask(activity, list, null),
        )
    }
}

package app.startup

import galremex.music.instrument.ui.activity.GameActivity
import kotlinx.coroutines.CoroutineScope
import model.ListItem
import kotlin.coroutines.Continuation

/** Hands the loaded list to GameActivity.items on the main thread, replacing what was there. */
class SetItemsTask(
    val activity: GameActivity,
    val list: List<ListItem>,
    val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.items.clear()
        activity.items.addAll(list)
    }
}

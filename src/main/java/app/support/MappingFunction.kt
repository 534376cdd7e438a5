/*
 * Applies one of many single-argument mappings, chosen by kind, that cast the argument to an
 * expected type and read from it. The mappings step driver statements, load or delete audioRecords
 * rows, unwrap Context wrappers, follow navigation destinations and views, and build view models.
 * An argument of the wrong type fails with ClassCastException at the cast. The database branches
 * prepare a statement on the given connection and close it in a finally block, so the statement is
 * released even when a read throws.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.W
import app.data.AudioRecord
import app.extras.ViewModelExtras
import app.navfragment.NavigatorStateViewModel
import app.navhost.SavedStateHolderViewModel
import app.navigation.BackStackViewModel
import app.navigation.Destination
import app.navigation.DestinationGraph
import app.navigation.NavigationController
import app.sqldriver.DriverConnection
import app.sqldriver.DriverStatement
import com.google.android.gms.internal.measurement.W1_2
import java.lang.ref.WeakReference
import sound.recorder.widget.R

// Maps its argument to a result; [kind] selects the mapping.
class MappingFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val cursor = value as DriverStatement
                // Advances one row and returns whether a row was available, for example true for a
                // non-empty result.
                cursor.step()
            }
            1 -> {
                val cursor = value as DriverStatement
                // Collects the first column of every row as an Int. toInt keeps only the low 32
                // bits of each long, and an empty result gives an empty list.
                val values = buildList {
                    while (cursor.step()) {
                        add(cursor.getLong(0).toInt())
                    }
                }
                values
            }
            2 -> {
                value == null
            }
            3 -> {
                val database = value as DriverConnection
                val query = "SELECT * FROM audioRecords ORDER BY date DESC"
                val cursor = database.prepare(query)
                try {
                    // Each column index is computed once from its column name before the loop and
                    // reused for every row.
                    val columnIndex = W1_2.u(cursor, "filename")
                    val indexedColumnIndex = W1_2.u(cursor, "filePath")
                    val indexedColumnIndex2 = W1_2.u(cursor, "date")
                    val indexedColumnIndex3 = W1_2.u(cursor, "duration")
                    val indexedColumnIndex4 = W1_2.u(cursor, "id")
                    val result = java.util.ArrayList<AudioRecord>()
                    while (cursor.step()) {
                        // The constructor takes date, filename, filePath and duration in that
                        // order. The three text columns become null when the value is SQL NULL,
                        // while date is read with getLong.
                        val item = AudioRecord(
                            cursor.getLong(indexedColumnIndex2),
                            if (cursor.isNull(columnIndex)) null else cursor.getText(columnIndex),
                            if (cursor.isNull(indexedColumnIndex)) null else cursor.getText(indexedColumnIndex),
                            if (cursor.isNull(indexedColumnIndex3)) null else cursor.getText(indexedColumnIndex3)
                        )
                        // The id is assigned after construction and narrowed to Int.
                        item.id = cursor.getLong(indexedColumnIndex4).toInt()
                        result.add(item)
                    }
                    result
                } finally {
                    cursor.close()
                }
            }
            4 -> {
                val database = value as DriverConnection
                // Uses the same row mapping as kind 3 but has no ORDER BY, so rows come back in
                // whatever order the database returns them.
                val query = "SELECT * FROM audioRecords"
                val cursor = database.prepare(query)
                try {
                    val columnIndex = W1_2.u(cursor, "filename")
                    val indexedColumnIndex = W1_2.u(cursor, "filePath")
                    val indexedColumnIndex2 = W1_2.u(cursor, "date")
                    val indexedColumnIndex3 = W1_2.u(cursor, "duration")
                    val indexedColumnIndex4 = W1_2.u(cursor, "id")
                    val result = java.util.ArrayList<AudioRecord>()
                    while (cursor.step()) {
                        val item = AudioRecord(
                            cursor.getLong(indexedColumnIndex2),
                            if (cursor.isNull(columnIndex)) null else cursor.getText(columnIndex),
                            if (cursor.isNull(indexedColumnIndex)) null else cursor.getText(indexedColumnIndex),
                            if (cursor.isNull(indexedColumnIndex3)) null else cursor.getText(indexedColumnIndex3)
                        )
                        item.id = cursor.getLong(indexedColumnIndex4).toInt()
                        result.add(item)
                    }
                    result
                } finally {
                    cursor.close()
                }
            }
            5 -> {
                val database = value as DriverConnection
                val query = "DELETE FROM audioRecords"
                val cursor = database.prepare(query)
                try {
                    // A single step runs the DELETE, and the branch returns null rather than a row
                    // count.
                    cursor.step()
                    null
                } finally {
                    cursor.close()
                }
            }
            6 -> {
                val context = value as Context
                // Unwraps one level: a ContextWrapper yields its base context, and any other
                // Context yields null. Kinds 7 and 9 behave the same way.
                if (context is ContextWrapper) (context as ContextWrapper).baseContext else null
            }
            7 -> {
                val context = value as Context
                if (context is ContextWrapper) (context as ContextWrapper).baseContext else null
            }
            8 -> {
                BackStackViewModel()
            }
            9 -> {
                val context = value as Context
                (context as? ContextWrapper)?.baseContext
            }
            10 -> {
                val context = value as Context
                context as? Activity
            }
            11 -> {
                val decorator = value as Destination
                decorator.parent
            }
            12 -> {
                val decorator = value as Destination
                // Only a DestinationGraph has a start node, which is found by looking up the
                // graph's startDestinationId among its nodes. A plain destination gives null.
                if (decorator is DestinationGraph) (decorator as DestinationGraph).findNode(decorator.graphImpl.startDestinationId) else null
            }
            13 -> {
                val view = value as View
                // The parent is returned only when it is itself a View, so at the top of a view
                // hierarchy the result is null.
                view.parent as? View
            }
            14 -> {
                val view = value as View
                val id = R.id.nav_controller_view_tag
                val tagValue = view.getTag(id)
                // The tag may hold the controller directly or through a WeakReference. A cleared
                // reference, a missing tag or a tag of any other type yields null.
                when (tagValue) {
                    is WeakReference<*> -> (tagValue as WeakReference<*>).get() as NavigationController?
                    is NavigationController -> tagValue as NavigationController
                    else -> null
                }
            }
            15 -> {
                NavigatorStateViewModel()
            }
            16 -> {
                val entry = value as ViewModelExtras
                // The result of W.c on the extras is passed to the SavedStateHolderViewModel
                // constructor.
                val factory = W.c(entry)
                SavedStateHolderViewModel(factory)
            }
            17 -> {
                val decorator = value as Destination
                val added = decorator.parent
                // Returns the parent only when this destination is the parent's start destination.
                // For example, a parent start id of 5 with a destination id of 5 gives the parent,
                // while a destination id of 7 gives null. Kind 18 is identical.
                if (added == null || added.graphImpl.startDestinationId != decorator.impl.id) null else added
            }
            18 -> {
                val decorator = value as Destination
                val added = decorator.parent
                if (added == null || added.graphImpl.startDestinationId != decorator.impl.id) null else added
            }
            else -> {
                val decorator = value as Destination
                // Any kind above 18 returns the destination's id.
                decorator.impl.id
            }
        }
    }
}

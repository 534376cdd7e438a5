/*
 * The database is fetched in onViewCreated. Queries and the Clear action run on Dispatchers.IO in
 * the fragment's lifecycleScope, and runOnUiThread lets that work hand results back to the main
 * thread. Click positions index straight into audioRecords, so it must hold the same rows in the
 * same order as the adapter.
 */
package sound.recorder.widget.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.AudioRecord
import app.list.AudioRecordAdapter
import app.list.RecordItemListener
import app.loader.QueryRecordsCoroutine
import app.loader.RefreshAdapterCoroutine
import b7.ListingRecordsRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sound.recorder.widget.R
import sound.recorder.widget.db.AppDatabase

/**
 * The saved recordings: name, duration and date, newest first. The search box filters by name,
 * Clear empties the table, and a tap plays the recording in PlayerActivityWidget.
 */
class FragmentListRecord : Fragment(), RecordItemListener {
    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var db: AppDatabase
    /**
     * Starts empty; the row callbacks read it by adapter position.
     */
    var audioRecords: List<AudioRecord> = emptyList()
    /**
     * Created once with the fragment, which serves as its item listener, and handed to the list in
     * onViewCreated.
     */
    val audioRecorderAdapter = AudioRecordAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        db = AppDatabase.get(requireContext())
        view.findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = audioRecorderAdapter
        }
        view.findViewById<EditText>(R.id.searchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit launches a separate IO job with the whole current text. A null
                // Editable would search for the string "null".
                lifecycleScope.launch(Dispatchers.IO) { QueryRecordsCoroutine(s.toString()) }
            }
        })
        view.findViewById<Button>(R.id.btnClear).setOnClickListener {
            // ListingRecordsRefresher is built with this fragment and invoked at once, off the
            // main thread.
            lifecycleScope.launch(Dispatchers.IO) { ListingRecordsRefresher(this@FragmentListRecord)() }
        }
        // No dispatcher is given, so the first load starts on the main thread.
        lifecycleScope.launch { RefreshAdapterCoroutine() }
    }

    /**
     * Lets IO-side work post UI updates; requireActivity throws once the fragment is detached.
     */
    fun runOnUiThread(action: Runnable) = requireActivity().runOnUiThread(action)

    /**
     * Tapping a row plays the recording, the same as tapping its icon.
     */
    override fun onItemClick(position: Int) = onIconClick(audioRecords[position])

    override fun onItemLongClick(position: Int) {
        // The row is marked selected and the mode flips, so a second long press turns selection
        // mode back off.
        audioRecords[position].selected = true
        audioRecorderAdapter.setSelectionMode(!audioRecorderAdapter.selectionMode)
    }

    override fun onIconClick(record: AudioRecord) {
        // The player activity is named by a string, so renaming that class fails only at run time,
        // with ActivityNotFoundException. The player must read the "filepath" and "filename"
        // extras.
        startActivity(
            Intent().setClassName(requireContext(), "sound.recorder.widget.ui.activity.PlayerActivityWidget")
                .putExtra("filepath", record.filePath)
                .putExtra("filename", record.filename)
        )
    }
}

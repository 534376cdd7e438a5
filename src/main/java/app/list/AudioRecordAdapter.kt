/*
 * Binds a list of AudioRecord items into rows that show a name, a duration with a date, a checkbox
 * and an arrow icon. Rows get an AudioRecordViewHolder for row taps, and the icon gets a kind 0
 * ClickActionListener that passes the bound record to the listener's onIconClick. Callers swap the
 * data with setRecords and toggle the checkboxes with setSelectionMode, and each call redraws
 * every row.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.text.SimpleDateFormat
import java.util.Date
import app.data.AudioRecord
import recycler.RecyclerAdapter
import recycler.RecyclerViewHolder
import sound.recorder.widget.R

class AudioRecordAdapter(

    val listener: RecordItemListener

) : RecyclerAdapter() {

    @JvmField
    var records: List<AudioRecord> = emptyList()
    @JvmField
    var selectionMode = false

    override fun getItemCount() = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.audio_record, parent, false)

        return AudioRecordViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        val vh = holder as AudioRecordViewHolder

        if (position != -1) {

            val rec = records[position]

            vh.tvName.text = rec.name

            // The timestamp is read as epoch milliseconds, so a duration of 00:12 yields text such
            // as "00:12  07/03/24", with two spaces between the parts.
            val date = SimpleDateFormat("dd/MM/yy").format(Date(rec.timestamp))
            vh.tvDate.text = "${rec.duration}  $date"

            android.util.Log.d("ListingTag", rec.selected.toString())

            // checkbox
            if (selectionMode) {
                vh.checkBox.visibility = View.VISIBLE
                // Both branches set isChecked, so the box never keeps a value from an earlier
                // bind.
                if (rec.selected) vh.checkBox.isChecked = rec.selected else vh.checkBox.isChecked = false
            } else {
                vh.checkBox.visibility = View.GONE
                // Outside selection mode, binding clears the record's own selected flag, so
                // turning the mode off and redrawing drops every earlier selection.
                rec.selected = false
                vh.checkBox.isChecked = false
            }

            // icon clicked
            vh.ivArrow.setOnClickListener(ClickActionListener(0, this, rec))

        }

    }

    /**
     * Keeps the given list itself, not a copy, then asks for a full redraw.
     */
    fun setRecords(list: List<AudioRecord>) {
        records = list
        notifyDataSetChanged()
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        notifyDataSetChanged()
    }

}

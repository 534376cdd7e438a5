package app.list

import app.data.AudioRecord

/** What the saved-recordings list does with a row: tap, long press, or its arrow icon. */
interface RecordItemListener {
    fun onItemClick(position: Int)
    fun onItemLongClick(position: Int)
    fun onIconClick(record: AudioRecord)
}

/*
 * Room generates the SQL behind these declarations, and both read queries return the newest date
 * first.
 */
package records;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import app.data.AudioRecord;

/** The recordings DAO (AppDatabase.audioRecordDao()). */
@Dao
public interface RecordDao {
    @Insert
    void insert(AudioRecord record);

    @Insert
    void insert(List<AudioRecord> records);

    @Query("SELECT * FROM audioRecords ORDER BY date DESC")
    List<AudioRecord> getRecords();

    /**
     * Matches the text anywhere in the filename: the query "ab" finds "lab" and "abc". An empty
     * query matches every row that has a filename.
     */
    @Query("SELECT * FROM audioRecords WHERE filename LIKE '%' || :query || '%' ORDER BY date DESC")
    List<AudioRecord> search(String query);

    /**
     * Removes every row but keeps the table.
     */
    @Query("DELETE FROM audioRecords")
    void clear();
}

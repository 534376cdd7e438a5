package app.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/** One saved recording, a row of the audioRecords table. */
@Entity(tableName = "audioRecords")
public class AudioRecord {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String filename;
    public String filePath;
    public long date;
    public String duration;
    @Ignore
    public boolean selected;

    public AudioRecord(long date, String filename, String filePath, String duration) {
        this.date = date;
        this.filename = filename;
        this.filePath = filePath;
        this.duration = duration;
    }

    /** Stamped with the current time. */
    @Ignore
    public AudioRecord(String filename, String filePath, String duration) {
        this(new Date().getTime(), filename, filePath, duration);
    }

    public String getName() {
        return filename;
    }

    public long getTimestamp() {
        return date;
    }
}

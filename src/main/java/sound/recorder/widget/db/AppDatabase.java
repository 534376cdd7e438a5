/*
 * Builds one Room database on first use and keeps it in a static field. get is synchronized, so
 * callers racing on first use still share one instance. Both DAO getters return the same
 * Room-generated DAO.
 */
package sound.recorder.widget.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.AudioRecord;
import records.RecordDao;

/** The recordings database, file "audioRecords", built once per process. */
@Database(entities = {AudioRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract RecordDao audioRecordDao();

    /** audioRecordDao under the name the saved-recordings list's tasks call. */
    public RecordDao recordDao() {
        return audioRecordDao();
    }

    public static synchronized AppDatabase get(Context context) {
        if (instance == null) {
            // Using the application context keeps the stored database from holding on to the
            // caller's activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "audioRecords").build();
        }
        return instance;
    }
}

/*
 * Saves one record to the database as a suspend block. invoke copies the block through create and
 * runs invokeSuspend once. invokeSuspend builds a single RecordItem from the current time and the
 * stored title, artist and path. It wraps the item in an InsertOperation on the database's
 * RecordDao and passes that operation to u1_2.y with the DAO's database.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import ops.InsertOperation;

import records.RecordDao;
import records.RecordItem;

import com.google.android.gms.internal.measurement.u1_2;

import java.util.Date;

import sound.recorder.widget.db.AppDatabase;
import sound.recorder.widget.db.AppDatabase_Impl;

public final class InsertRecordCoroutine extends SuspendBlock implements BinaryFunction
{
    public final AppDatabase database;
    public final String title;
    public final String artist;
    public final String path;

    public InsertRecordCoroutine(AppDatabase database, String title, String artist, String path, ContinuationRef completion)
    {
        super(2, completion);
        this.database = database;
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        String artist = this.artist;
        String path = this.path;
        // A new instance gets the same database and strings plus the new completion, so the copy
        // saves the same record.
        return new InsertRecordCoroutine(this.database, this.title, artist, path, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        InsertRecordCoroutine coroutine = (InsertRecordCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        RecordDao dao = this.database.recordDao();
        RecordItem[] voRecord = new RecordItem[1];
        // The first value is the wall-clock time in epoch milliseconds when invokeSuspend runs,
        // not when the block was created.
        voRecord[0] = new RecordItem(new Date().getTime(), this.title, this.artist, this.path);
        InsertOperation insertOp = new InsertOperation(dao, voRecord);
        // The cast assumes the DAO's database is the generated AppDatabase_Impl. Any other kind
        // throws ClassCastException before anything is saved.
        AppDatabase_Impl db = (AppDatabase_Impl) dao.database;
        u1_2.y(db, false, true, insertOp);
        return NoValue.VALUE;
    }
}

/*
 * Keeps event packets in one SQLite table named packets and handles writing, reading and deleting
 * them. writeEvent inserts one row per EventRecord. readEvents returns a session's rows in batches
 * in startSequenceId order and deletes what it returned, so each read consumes those rows. At
 * session start, adoptOrphanEvents hands rows stored with sessionId 0 to the current session and
 * removes rows from other sessions. clearOldEvents instead wipes the whole table.
 */
package app.events.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.CyraRixLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstraction for working with SQLiteOpenHelper
 */
public final class EventsDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cyrarix-events"; // Name of DB

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, and onUpgrade only acts when the old
     * version is 1.
     */
    private static final int DB_VERSION = 2;                   // Version of DB

    public EventsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from version 1 drops the table and recreates it, so packets stored under version 1
        // are discarded rather than migrated.
        if (oldVersion == 1) {
            db.execSQL("drop table if exists packets");
            createTable(db);
        }
    }

    /**
     * IF NOT EXISTS makes repeat calls harmless. Only writeEvent fills createdAt, and readEvents
     * never reads it back.
     */
    public final void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS packets(" +
                        "startSequenceId INTEGER, " +

                        "endSequenceId INTEGER, " +

                        "createdAt INTEGER, " +

                        "sessionId INTEGER, " +

                        "realSize INTEGER, " +

                        "compressionType INTEGER, " +

                        "packet BLOB" +

                ")"
        );
    }

    /**
     * Counts rows across all sessions, not just the current one.
     */
    public long countEvents() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "packets");
    }


    public void writeEvent(EventRecord event) {
        CyraRixLog.info("EventsDbHelper -- Write event: sequenceId %s sessionId %d", event.startSequenceId, event.sessionId);
        ContentValues cv = new ContentValues();
        cv.put("startSequenceId", event.startSequenceId);
        cv.put("endSequenceId", event.endSequenceId);
        // The insert time is stamped here because EventRecord has no timestamp field.
        cv.put("createdAt", System.currentTimeMillis());
        cv.put("sessionId", event.sessionId);
        cv.put("realSize", event.realSize);
        cv.put("compressionType", event.compressionType);
        cv.put("packet", event.packet);

        SQLiteDatabase db = getWritableDatabase();
        db.insert("packets", null, cv);
        db.close();

    }

    /**
     * Query events from db.
     * Deletes returned events from db.
     */
    @SuppressLint("DefaultLocale")
    public List<EventRecord> readEvents(int sessionId) {
        Cursor cursor = null;
        try {
            List<EventRecord> rows = new LinkedList<>();
            // A writable handle is needed because the same call deletes the rows it returns.
            SQLiteDatabase db = getWritableDatabase();
            // Rows come back in ascending startSequenceId order, so the last row collected has the
            // highest start id. The delete below relies on this.
            cursor = db.query(
                    "packets",
                    new String[]{"startSequenceId", "endSequenceId", "sessionId", "realSize", "compressionType", "packet"},
                    "sessionId=?",
                    new String[]{String.valueOf(sessionId)},
                    null,
                    null,
                    "startSequenceId",
                    Integer.toString(100) // fetch at most 100 packets per call
            );

            int totalSized = 0;
            // The size check runs before each row is read, so the final row can push the total
            // past 1 MiB. For example, with 600 KB packets, the first leaves 600 KB below the
            // limit, the second is still read for 1.2 MB, and two rows are returned.
            while ((totalSized < 1024 * 1024) && cursor.moveToNext()) { // stop once the fetched packets exceed 1MB

                EventRecord event = new EventRecord(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getLong(3),
                        (byte) cursor.getInt(4),
                        cursor.getBlob(5)
                );

                rows.add(event);
                totalSized += event.packet.length;
            }

            CyraRixLog.info("EventsDbHelper -- Fetched %d events from local db", rows.size());

            if (!rows.isEmpty()) {
                // Every row of this session with startSequenceId up to the last returned one is
                // removed.
                int deletedRowsCount = db.delete("packets", "sessionId=? AND startSequenceId <= ?", new String[] {String.valueOf(sessionId), String.valueOf(rows.get(rows.size() - 1).startSequenceId)});
                CyraRixLog.info("EventsDbHelper -- Deleted %d events from local db", deletedRowsCount);
            }

            return rows;

        } catch (Throwable e) {
            // Any failure, including one after the delete, gives an empty list, and the cursor is
            // still closed in finally.
            CyraRixLog.warning(e);
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every row in every session, despite the log text, and swallows any error after
     * logging a fixed message.
     */
    public void clearOldEvents() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            int deletedRowsCount = db.delete("packets", null, null);
            CyraRixLog.info("EventsDbHelper -- Dropped %d events from old sessions", deletedRowsCount);
        } catch (Throwable e) {
            CyraRixLog.info("Handle error during clearing old events");
        }
    }

    /**
     * The update must run before the delete: rows stored with sessionId 0 would otherwise count as
     * another session and be removed. Errors are not caught here and reach the caller.
     */
    public void adoptOrphanEvents(int sessionId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sessionId", sessionId);
        int adoptedRows = db.update("packets", cv, "sessionId = ?", new String[]{String.valueOf(0)});
        CyraRixLog.info("EventsDbHelper -- Associated %d orphan events with session-%d", adoptedRows, sessionId);

        int deletedRows = db.delete("packets", "sessionId != ?", new String[]{String.valueOf(sessionId)});
        CyraRixLog.info("EventsDbHelper -- Removed %d events from old sessions", deletedRows);
    }
}

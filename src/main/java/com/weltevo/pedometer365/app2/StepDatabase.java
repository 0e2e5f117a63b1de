/*
 * Stores each saved session as a row of time, steps and active seconds in one SQLite table, and
 * reads the rows back for the report. getSessions hands out an open cursor that the caller must
 * close.
 */
package com.weltevo.pedometer365.app2;

import android.content.ContentValues;
import android.database.Cursor;

import com.weltevo.pedometer365.MainActivity;
import com.weltevo.pedometer365.ui.DatabaseHelper;

/**
 * History of the saved sessions: when it was saved (ms), its steps and its active seconds.
 */
public class StepDatabase
{

    private final DatabaseHelper helper;

    public StepDatabase(MainActivity activity, String dbName)
    {
        this.helper = new DatabaseHelper(activity, dbName, "sessions",
                "CREATE TABLE sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, steps INTEGER, seconds INTEGER)");
    }

    public void addSession(long time, int steps, long seconds)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("steps", steps);
            values.put("seconds", seconds);
            // A failed insert is only printed, so the session is lost without the caller knowing.
            this.helper.getWritableDatabase().insert("sessions", null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Newest first. The caller closes the cursor.
     */
    public Cursor getSessions()
    {
        // Equal times fall back to _id, so of two sessions saved in the same millisecond the later
        // insert comes first.
        return this.helper.getReadableDatabase().query("sessions", new String[]{"time", "steps", "seconds"},
                null, null, null, null, "time DESC, _id DESC");
    }

    public void close()
    {
        this.helper.close();
    }
}

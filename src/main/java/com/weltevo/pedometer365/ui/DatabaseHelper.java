/*
 * Wraps SQLiteOpenHelper for one table whose name and create statement are passed in. A new
 * database runs createSql, and an upgrade drops the table and recreates it, which discards its
 * rows; execSQL errors are printed and swallowed.
 */
package com.weltevo.pedometer365.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{

    private final String createSql;
    private final String tableName;

    public DatabaseHelper(Context context, String dbName, String tableName, String createSql)
    {
        // The schema version is fixed at 1, so onUpgrade only runs when this number is raised
        // above a stored version.
        super(context, dbName, null, 1);
        this.tableName = tableName;
        this.createSql = createSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            db.execSQL(this.createSql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // IF EXISTS lets the drop pass when the table was never created.
            db.execSQL("DROP TABLE IF EXISTS " + this.tableName);
            onCreate(db);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

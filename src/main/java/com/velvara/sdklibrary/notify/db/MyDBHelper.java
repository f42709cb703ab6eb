/*
 * Opens the local notify.db SQLite database and creates its single notify_info table, where each
 * notification row gets an autoincrement _id separate from its own notify_id.
 */
package com.velvara.sdklibrary.notify.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade on existing installs.
     */
    private final static int VERSION = 1;
    private final static String DB_NAME = "notify.db";

    private final static String SQL_CREATE = "create table notify_info(_id integer primary key autoincrement,"
            + "notify_id integer,is_read int,publish_time long,is_strong int,title text,"
            + "title_color text,short_title text,url text)";

    private final static String SQL_DROP = "drop table if exists notify_info";

    public MyDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard every stored notification: the table is dropped and rebuilt empty.
        db.execSQL(SQL_DROP);
        db.execSQL(SQL_CREATE);
    }
}

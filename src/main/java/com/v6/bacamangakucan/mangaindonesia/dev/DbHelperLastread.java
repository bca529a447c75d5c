/*
 * Creates and versions the SQLite store for reading history that LastRead reads. It holds one
 * table: id is an autoincrementing integer, and the other six columns, page and time among them,
 * are all TEXT. SQLiteOpenHelper opens the file on first use and builds the table then.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reading history: one row per opened chapter, keyed by its chapter key, with the last page read.
 */
public class DbHelperLastread extends SQLiteOpenHelper {

    static String DATABASE_NAME="userdataMangaIndonesia_lastread";
    public static final String TABLE_NAME="userNovelda";

    public static final String KEY_ID="id";
    public static final String KEY_JUDUL="ijudul";
    public static final String KEY_MANGA="imanga";
    public static final String KEY_CHAPTER="ichapter";
    public static final String KEY_WAKTU="iwaktu";
    public static final String KEY_KEYA="ikeya";
    public static final String KEY_PAGE="ipage";

    public DbHelperLastread(Context context)
    {
        // Schema version 1; raising it makes the helper run onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+KEY_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_JUDUL+
                " TEXT, "+KEY_MANGA+" TEXT, "+KEY_CHAPTER+" TEXT, "+KEY_WAKTU+" TEXT, "+KEY_KEYA+" TEXT, "+KEY_PAGE+" TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table before recreating it, so every saved history row is lost
        // whenever the version number rises.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
}

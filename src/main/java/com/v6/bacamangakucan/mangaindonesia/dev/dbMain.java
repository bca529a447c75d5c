/*
 * Opens the SQLite file userdataMangaIndonesia at schema version 1 and defines the
 * userMangaIndonesia table, whose column names daftarmanga reads by string. onCreate builds the
 * table when the file is first created. onUpgrade drops and rebuilds it, so every saved row is
 * lost whenever the version passed to super is raised.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbMain extends SQLiteOpenHelper {

    static String DATABASE_NAME="userdataMangaIndonesia";
    public static final String TABLE_NAME="userMangaIndonesia";

    /**
     * Only the id is an autoincrement integer key; every other column is declared TEXT.
     */
    public static final String KEY_ID="id";
    public static final String KEY_JUDUL="ijudul";
    public static final String KEY_HIDDEN_KOMIK="ihiddenkomik";
    public static final String KEY_GAMBAR="igambar";
    public static final String KEY_PENGARANG="ipengarang";
    public static final String KEY_READ="iread";
    public static final String KEY_STATUS="istatus";
    public static final String KEY_PUBLISHED="ipublished";
    public static final String KEY_GENRE="igenre";
    public static final String KEY_SUMMARY="isummary";
    public static final String KEY_HIDDEN_CHAPTER="ihiddenchapter";
    public static final String KEY_RILIS="irilis";

    public dbMain(Context context)
    {
        super(context, DATABASE_NAME, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+KEY_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, "+KEY_JUDUL+
                " TEXT,  "+KEY_HIDDEN_KOMIK+" TEXT,"+KEY_GAMBAR+" TEXT, "+KEY_PENGARANG+" TEXT,  "+KEY_READ+" TEXT,"+KEY_STATUS+" TEXT, "+KEY_PUBLISHED+" TEXT,  "+KEY_GENRE+" TEXT,  "+
                KEY_SUMMARY+" TEXT, "+KEY_HIDDEN_CHAPTER+" TEXT, "+KEY_RILIS+" TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate runs again, because CREATE TABLE would fail if the
        // table still existed.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
}

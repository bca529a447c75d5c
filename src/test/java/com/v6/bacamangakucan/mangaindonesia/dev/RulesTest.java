package com.v6.bacamangakucan.mangaindonesia.dev;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the browsing screens rest on: the title/author filter, kapital and the release time. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static void title(SQLiteDatabase db, String judul, String pengarang) {
        ContentValues cv = new ContentValues();
        for (String column : new String[]{"ihiddenkomik", "igambar", "iread", "istatus", "ipublished", "igenre",
                "isummary", "ihiddenchapter", "irilis"}) {
            cv.put(column, "");
        }
        cv.put("ijudul", judul);
        cv.put("ipengarang", pengarang);
        db.insert("userMangaIndonesia", null, cv);
    }

    @Test
    public void filterMatchesTitleOrAuthorIgnoringCaseAndEmptyRestoresAll() {
        SQLiteDatabase db = new dbMain(RuntimeEnvironment.getApplication()).getWritableDatabase();
        title(db, "Naruto Baru", "Ani");
        title(db, "Bulan Biru", "Nara Sakti");
        title(db, "Langit", "Budi");
        latest home = Robolectric.buildActivity(latest.class, new Intent().putExtra("versi_new_test", "lain")).setup().get();
        EditText search = home.findViewById(R.id.et_search);
        GridView gv = home.findViewById(R.id.gvManga);

        search.setText("NAR");
        assertEquals(2, gv.getAdapter().getCount());
        assertEquals("Naruto Baru", Support.text(Support.row(gv, 0), R.id.manga_gridview_title));
        assertEquals("Bulan Biru", Support.text(Support.row(gv, 1), R.id.manga_gridview_title));
        search.setText("budi");
        assertEquals(1, gv.getAdapter().getCount());
        search.setText("tidak ada");
        assertEquals(0, gv.getAdapter().getCount());
        search.setText("");
        assertEquals(3, gv.getAdapter().getCount());
    }

    @Test
    public void kapitalTurnsGenreKeysIntoTitles() {
        assertEquals("Slice Of Life", genreMain.kapital("slice_of_life"));
        assertEquals("ONE Piece", genreMain.kapital("ONE_piece"));
        assertEquals("Sci-fi", genreMain.kapital("sci-fi"));
    }

    @Test
    public void releaseTimeParsesTheServerFormatAndABadDateIsZero() throws Exception {
        latest home = Robolectric.buildActivity(latest.class, new Intent().putExtra("versi_new_test", "lain")).setup().get();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2018-04-02 09:30:00").getTime(),
                home.timeStringtoMilis("2018-04-02 09:30:00"));
        assertEquals(0, home.timeStringtoMilis("2 April 2018"));
        assertEquals(0, home.timeStringtoMilis(""));
    }
}

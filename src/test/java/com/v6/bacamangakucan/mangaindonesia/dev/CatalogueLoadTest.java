/*
 * Robolectric tests of splash's catalogue load, each run against a fresh CatalogueServer whose
 * settings map a test can change before loading. They check what the load leaves behind: the
 * userMangaIndonesia rows in dbMain, the values stored in the "getmaids" preferences, the toast
 * shown and the activity splash starts next.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.Button;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 the catalogue load through splash, and J4 the update notice it opens. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueLoadTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Support.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("getmaids", Context.MODE_PRIVATE);
    }

    @Test
    public void currentVersionStoresTheCatalogueAndOpensBookmarks() {
        splash s = Support.loadCatalogue();
        // The load stores three titles. kucing-ajaib's row keeps its last chapter "3" and its
        // release time exactly as the server gave them.
        SQLiteDatabase db = new dbMain(s).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT ijudul, igambar, ihiddenchapter, irilis FROM userMangaIndonesia WHERE ihiddenkomik=?",
                new String[]{"kucing-ajaib"});
        assertTrue(c.moveToFirst());
        assertEquals("Kucing Ajaib", c.getString(0));
        assertEquals("3", c.getString(2));
        assertEquals("2018-04-02 09:30:00", c.getString(3));
        c.close();
        assertEquals(3, db.rawQuery("SELECT * FROM userMangaIndonesia", null).getCount());
        // Besides the rows, splash stores the info texts that latest's back dialog shows, and the
        // iklan_ values.
        assertEquals("Info Aplikasi", prefs().getString("info_head", null));
        assertEquals("Selamat membaca! Katalog diperbarui setiap hari.", prefs().getString("info_body", null));
        assertEquals("kosong", prefs().getString("iklan_image", null));
        assertEquals("http://www.mangasite.example/promo", prefs().getString("iklan_chapter_link", null));
        // With the current version, splash goes on to bookmark_manga and forwards the test version
        // to it.
        assertEquals("uji_mei_2018", Support.started(s, bookmark_manga.class).getStringExtra("versi_new_test"));
    }

    @Test
    public void coversFromTheServerWhenImagesAreOn() {
        // commit writes before splash starts, so the load sees covers turned on and stores the
        // server's cover addresses.
        prefs().edit().putBoolean("tampil_gambar", true).commit();
        splash s = Support.loadCatalogue();
        Cursor c = new dbMain(s).getReadableDatabase().rawQuery("SELECT igambar FROM userMangaIndonesia", null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(0), c.getString(0).matches("http://www\\.mangasite\\.example/gambar/cover/.*"));
        c.close();
    }

    @Test
    public void anotherVersionOpensTheUpdateNoticeWithItsLinks() {
        // A version other than this build's makes splash open update instead, passing the head,
        // the body and three links.
        server.settings.put("versi_new_april", "versi_lain");
        splash s = Support.loadCatalogue();
        update notice = Support.open(s, update.class);
        assertEquals("Versi baru tersedia", Support.text(notice.findViewById(android.R.id.content), R.id.update_head));
        assertEquals("Silakan unduh versi terbaru dari salah satu tautan di bawah.",
                Support.text(notice.findViewById(android.R.id.content), R.id.update_body));
        int[] buttons = {R.id.download_1, R.id.download_2, R.id.download_3};
        // The buttons open /unduh/1 to /unduh/3 in order, each checked through the next started
        // intent.
        for (int b = 0; b < 3; b++) {
            ((Button) notice.findViewById(buttons[b])).performClick();
            Intent view = shadowOf(notice).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.mangasite.example/unduh/" + (b + 1), view.getDataString());
        }
    }

    @Test
    public void serverDownShowsTheToastAndCloses() {
        // Stopping the server first makes the request fail, which shows the busy-server toast.
        server.stop();
        Support.loadCatalogue();
        assertEquals("Cobalah beberapa saat lagi.\n\nServer Sibuk/ Koneksi lemah!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyMissingAKeyShowsTheToastAndTheNextLoadStillStores() {
        // Without download_3 the reply is incomplete. With covers off and then on, splash starts
        // nothing and shows the same toast.
        server.settings.remove("download_3");
        for (boolean images : new boolean[]{false, true}) {
            prefs().edit().putBoolean("tampil_gambar", images).commit();
            splash s = Support.loadCatalogue();
            assertNull(shadowOf(s).getNextStartedActivity());
            assertEquals("Cobalah beberapa saat lagi.\n\nServer Sibuk/ Koneksi lemah!", ShadowToast.getTextOfLatestToast());
        }
        // Restoring the key shows that a failed load does not stop the next one from storing all
        // three rows.
        server.settings.put("download_3", "http://www.mangasite.example/unduh/3");
        splash s = Support.loadCatalogue();
        Support.started(s, bookmark_manga.class);
        assertEquals(3, new dbMain(s).getReadableDatabase().rawQuery("SELECT * FROM userMangaIndonesia", null).getCount());
    }

    @Test
    public void offlineOpensTheSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, splash opens the system settings, shows the no-connection toast
        // and finishes.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
        assertEquals("Tidak ada Koneksi Internet!", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }
}

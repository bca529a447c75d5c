/*
 * Robolectric tests of the browsing screens, run against a CatalogueServer that Support starts
 * fresh for each test and tearDown stops. setUp runs splash to load the three-title catalogue and
 * picks up the bookmark_manga screen it starts. home() backs out of that screen to reach latest,
 * from which most tests open the grid, menu and detail screens. Each screen is obtained from the
 * intent the previous one started. In latest's grid, row 0 is Rumah Tua, row 1 is Kucing Ajaib and
 * row 2 is Pedang Langit.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import catalogue.CatalogueServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J5 to J9 and the screens latest opens (J15, J16), with the catalogue loaded through splash. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private CatalogueServer server;
    private bookmark_manga bookmarks;

    @Before
    public void setUp() throws Exception {
        server = Support.startServer();
        // splash ends by starting bookmark_manga, so every test begins on that screen with the
        // catalogue already stored.
        bookmarks = Support.open(Support.loadCatalogue(), bookmark_manga.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private latest home() {
        // Backing out of bookmarks is what starts latest. The always-true idle condition lets the
        // wait end at its first check.
        bookmarks.onBackPressed();
        latest home = Support.open(bookmarks, latest.class);
        Support.idleUntil(() -> true);
        return home;
    }

    private static GridView grid(android.app.Activity a) {
        return a.findViewById(R.id.gvManga);
    }

    private static String title(AdapterView<?> list, int position) {
        return Support.text(Support.row(list, position), R.id.manga_gridview_title);
    }

    /** Taps a grid row and opens the detail screen it starts. */
    private static detail_info detail(android.app.Activity from, int position) {
        // The row view itself is clicked, and the screen returned is the detail_info that this
        // click started.
        Support.row(grid(from), position).performClick();
        return Support.open(from, detail_info.class);
    }

    @Test
    public void bookmarksListSearchTapDeleteAllAndBack() {
        // A fresh install starts with no bookmarks.
        assertEquals("Jumlah Bookmark: 0", bookmarks.getActionBar().getSubtitle());
        latest home = home();
        // Rows 0 and 1 of latest are Rumah Tua and Kucing Ajaib, so these two clicks bookmark
        // exactly those titles.
        detail(home, 0).findViewById(R.id.manga_details_favorite_image).performClick();
        detail(home, 1).findViewById(R.id.manga_details_favorite_image).performClick();

        // A new bookmark_manga is built with a version extra, to check that it keeps and forwards
        // that value.
        bookmark_manga marks = Robolectric.buildActivity(bookmark_manga.class,
                new Intent().putExtra("versi_new_test", "uji_mei_2018")).setup().get();
        assertEquals("Jumlah Bookmark: 2", marks.getActionBar().getSubtitle());
        ((EditText) marks.findViewById(R.id.et_search)).setText("WULAN");
        // Neither bookmarked title contains "WULAN", so the single match must come from another of
        // Kucing Ajaib's fields.
        assertEquals(1, grid(marks).getAdapter().getCount());
        assertEquals("Kucing Ajaib", title(grid(marks), 0));

        detail_info d = detail(marks, 0);
        // A detail screen opened from bookmarks is marked with dari_bookmark "ya". Its back action
        // returns to bookmark_manga with the version still set.
        assertEquals("ya", d.getIntent().getStringExtra("dari_bookmark"));
        d.onBackPressed();
        assertEquals("uji_mei_2018", Support.open(d, bookmark_manga.class).versi_new_test);

        shadowOf(marks).clickMenuItem(R.id.delete_semua_bookmark_manga);
        // The positive button confirms deleting every bookmark, and the reopened screen then
        // counts zero.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.idleUntil(() -> true);
        assertEquals("Berhasil Dihapus!", ShadowToast.getTextOfLatestToast());
        assertEquals("Jumlah Bookmark: 0", Support.open(marks, bookmark_manga.class).getActionBar().getSubtitle());

        marks.onBackPressed();
        // Back from bookmarks starts latest and hands the version on to it.
        assertEquals("uji_mei_2018", Support.started(marks, latest.class).getStringExtra("versi_new_test"));
    }

    @Test
    public void latestShowsEveryTitleWithItsChapterTimeAndCover() {
        latest home = home();
        GridView gv = grid(home);
        // The subtitle counts all three titles the local server supplied.
        assertEquals("Total Judul: 3", home.getActionBar().getSubtitle());
        View first = Support.row(gv, 0);
        assertEquals("Rumah Tua", Support.text(first, R.id.manga_gridview_title));
        assertEquals("Chapter - 1", Support.text(first, R.id.manga_gridview_chapter));
        // The author view holds a relative age matching "N years ago", not an author name.
        assertTrue(Support.text(first, R.id.manga_gridview_author).matches("\\d+ years ago"));
        // Covers load asynchronously, so the test polls until the first visible row's image has a
        // drawable.
        Support.idleUntil(() -> gv.getChildCount() > 0
                && ((ImageView) gv.getChildAt(0).findViewById(R.id.manga_image)).getDrawable() != null);
    }

    @Test
    public void latestBackAsksWithTheSavedInfoAndQuits() {
        latest home = home();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info Aplikasi", shadowOf(dialog).getTitle());
        assertEquals("Selamat membaca! Katalog diperbarui setiap hari.", shadowOf(dialog).getMessage());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.idleUntil(() -> true);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Support.idleUntil(() -> true);
        assertTrue(home.isFinishing());
    }

    @Test
    public void latestMenuOpensEachScreen() {
        latest home = home();
        // items and screens are paired by index, so both arrays must keep the same order.
        int[] items = {R.id.bookmark_manga, R.id.genre, R.id.daftar_manga, R.id.history_read, R.id.refresh,
                R.id.tampilkangambar, R.id.tampilkangambarkomik};
        Class<?>[] screens = {bookmark_manga.class, genre.class, daftarmanga.class, LastRead.class, splash.class,
                verify_gambar.class, verify_gambar_komik.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Support.started(home, screens[i]);
        }
        // At least one of these menu actions finishes latest.
        assertTrue(home.isFinishing());
    }

    @Test
    public void testVersionOpensTheTestingScreen() {
        // This version string makes latest hand over to the testing screen and finish itself.
        latest home = Robolectric.buildActivity(latest.class,
                new Intent().putExtra("versi_new_test", "mangacan_april_2018")).setup().get();
        testing screen = Support.open(home, testing.class);
        assertTrue(home.isFinishing());
        // The asserted text is the first child of the content view, which holds the inflated
        // testing layout.
        assertEquals("Versi ini sedang dalam tahap pengujian.",
                ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void imageSettingsStoreTheAnswerAndReload() {
        // button1 answers yes for covers and button2 answers no for pages. Each click stores its
        // answer, starts splash and finishes the screen.
        verify_gambar covers = Robolectric.buildActivity(verify_gambar.class).setup().get();
        ((Button) covers.findViewById(R.id.button1)).performClick();
        Support.started(covers, splash.class);
        verify_gambar_komik pages = Robolectric.buildActivity(verify_gambar_komik.class).setup().get();
        ((Button) pages.findViewById(R.id.button2)).performClick();
        Support.started(pages, splash.class);
        assertTrue(covers.isFinishing() && pages.isFinishing());
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("getmaids", Context.MODE_PRIVATE);
        // The defaults passed here are the opposite of the expected answers, so a key that was
        // never written fails these checks.
        assertTrue(prefs.getBoolean("tampil_gambar", false));
        assertFalse(prefs.getBoolean("tampil_gambar_komik", true));
    }

    @Test
    public void titleListFromAToZWithSearchOpensDetail() {
        latest home = home();
        shadowOf(home).clickMenuItem(R.id.daftar_manga);
        daftarmanga list = Support.open(home, daftarmanga.class);
        assertEquals("Total Judul: 3", list.getActionBar().getSubtitle());
        // daftarmanga lists titles A to Z, unlike the order of latest's grid.
        assertEquals(Arrays.asList("Kucing Ajaib", "Pedang Langit", "Rumah Tua"),
                Arrays.asList(title(grid(list), 0), title(grid(list), 1), title(grid(list), 2)));
        ((EditText) list.findViewById(R.id.et_search)).setText("rumah");
        // The search text "rumah" leaves only Rumah Tua in the grid.
        assertEquals(1, grid(list).getAdapter().getCount());
        detail_info d = detail(list, 0);
        // The detail intent carries the title's key, rumah-tua, and the detail action bar shows
        // the title.
        assertEquals("rumah-tua", d.getIntent().getStringExtra("hidden_komik"));
        assertEquals("Rumah Tua", d.getActionBar().getTitle());
    }

    @Test
    public void genreListOpensTheTitlesOfThatGenre() {
        latest home = home();
        shadowOf(home).clickMenuItem(R.id.genre);
        genre genres = Support.open(home, genre.class);
        ListView lv = genres.findViewById(R.id.listGenre);
        // The index is found from the raw array value, so the tap hits that row whatever order the
        // array has.
        int slice = Arrays.asList(genres.genres).indexOf("slice_of_life");
        lv.performItemClick(Support.row(lv, slice), slice, slice);
        genreMain titles = Support.open(genres, genreMain.class);
        // genreMain turns "slice_of_life" into the title "Slice Of Life". Pedang Langit is not in
        // this genre, so the search "langit" matches nothing.
        assertEquals("Slice Of Life", titles.getActionBar().getTitle());
        assertEquals("1 Judul", titles.getActionBar().getSubtitle());
        assertEquals("Kucing Ajaib", title(grid(titles), 0));
        ((EditText) titles.findViewById(R.id.et_search)).setText("langit");
        assertEquals(0, grid(titles).getAdapter().getCount());
    }

    @Test
    public void detailShowsTheTitleTogglesTheBookmarkAndGoesToChapters() {
        // Row 2 of latest is Pedang Langit.
        detail_info d = detail(home(), 2);
        View v = d.getWindow().getDecorView();
        assertEquals("Pedang Langit", Support.text(v, R.id.manga_details_title));
        assertEquals("Bima Arya", Support.text(v, R.id.manga_details_author));
        assertEquals("2014", Support.text(v, R.id.manga_details_released));
        assertEquals("2", Support.text(v, R.id.manga_details_lastchapter));
        assertEquals("Ongoing", Support.text(v, R.id.manga_details_status));
        assertEquals("Action, Adventure", Support.text(v, R.id.manga_details_category));
        assertEquals("Bookmark Manga ini?", Support.text(v, R.id.manga_details_favorite_text));

        // Toggling the bookmark starts a fresh detail_info whose label shows the new state. A
        // second toggle brings back the first label.
        d.findViewById(R.id.manga_details_favorite_image).performClick();
        detail_info marked = Support.open(d, detail_info.class);
        assertEquals("Hapus Bookmark Manga ini?", Support.text(marked.getWindow().getDecorView(), R.id.manga_details_favorite_text));
        marked.findViewById(R.id.manga_details_favorite_image).performClick();
        assertEquals("Bookmark Manga ini?", Support.text(Support.open(marked, detail_info.class).getWindow().getDecorView(),
                R.id.manga_details_favorite_text));

        // The chapters button starts listChap with the title's key and name.
        d.findViewById(R.id.gochapter).performClick();
        Intent chapters = Support.started(d, listChap.class);
        assertEquals("pedang-langit", chapters.getStringExtra("hidden_komik"));
        assertEquals("Pedang Langit", chapters.getStringExtra("judul_intent"));
    }
}

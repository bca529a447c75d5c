package com.v6.bacamangakucan.mangaindonesia.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import catalogue.CatalogueServer;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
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

/** J10 to J14: chapter lists, the reader, the one-page reader and the history, on the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = Support.startServer();
        Support.loadCatalogue();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A chapter list started as detail_info's gochapter (or an outside intent, for listChapa) starts it. */
    private static ListView chapters(Class<? extends Activity> screen, String komik, String judul) {
        Activity list = Robolectric.buildActivity(screen,
                new Intent().putExtra("hidden_komik", komik).putExtra("judul_intent", judul)).setup().get();
        ListView lv = list.findViewById(R.id.listChapter);
        Support.idleUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    private static Activity owner(View view) {
        return (Activity) view.getContext();
    }

    private static FullScreenActivity read(Intent intent) {
        FullScreenActivity reader = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        Support.idleUntil(() -> reader.viewPager.getAdapter() != null);
        return reader;
    }

    private static String page(String chapterKey) {
        Cursor c = new DbHelperLastread(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT ipage FROM userNovelda WHERE ikeya=?", new String[]{chapterKey});
        String page = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return page;
    }

    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.lay_chap).getBackground()).getColor();
    }

    @Test
    public void chapterListRecordsTheFirstReadAndOffersResume() {
        ListView lv = chapters(listChap.class, "kucing-ajaib", "Kucing Ajaib");
        Activity list = owner(lv);
        assertEquals(View.GONE, list.findViewById(R.id.layout_iklan_apps_banner).getVisibility());
        assertEquals(3, lv.getAdapter().getCount());
        View newest = Support.row(lv, 0);
        assertEquals("Chapter - 3", Support.text(newest, R.id.chapter_list_title));
        assertTrue(Support.text(newest, R.id.chapter_list_waktua).matches("# \\d+ years ago"));

        Support.row(lv, 1).performClick();
        assertEquals("0", page("kucing-ajaib-2"));
        Intent first = Support.started(list, FullScreenActivity.class);
        assertEquals(0, first.getIntExtra("position_main", -1));
        FullScreenActivity reader = read(first);
        reader.viewPager.setCurrentItem(2);
        reader.onBackPressed();

        View read = Support.row(lv, 1);
        assertEquals(list.getResources().getColor(R.color.abu_listview), background(read));
        assertEquals("Terakhir dibaca Halaman 3", Support.text(read, R.id.chapter_list_waktu));
        read.performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        Intent resume = Support.started(list, FullScreenActivity.class);
        assertEquals("2", resume.getStringExtra("hidden_chapter"));
        assertEquals(2, resume.getIntExtra("position_main", -1));
    }

    @Test
    public void chapterListSearchAndBannerFromSettings() {
        RuntimeEnvironment.getApplication().getSharedPreferences("getmaids", Context.MODE_PRIVATE).edit()
                .putString("iklan_image", "http://www.mangasite.example/gambar/iklan.png").commit();
        ListView lv = chapters(listChap.class, "pedang-langit", "Pedang Langit");
        assertEquals(View.VISIBLE, owner(lv).findViewById(R.id.iklan_apps_banner).getVisibility());
        ((android.widget.EditText) owner(lv).findViewById(R.id.et_search)).setText("1");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Chapter - 1", Support.text(Support.row(lv, 0), R.id.chapter_list_title));
    }

    @Test
    public void failedChapterRequestShowsNoChapter() {
        server.stop();
        Activity list = Robolectric.buildActivity(listChap.class,
                new Intent().putExtra("hidden_komik", "rumah-tua").putExtra("judul_intent", "Rumah Tua")).setup().get();
        Support.idleUntil(() -> list.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.no_chapter), Support.text(list.getWindow().getDecorView(), R.id.no_result));
        assertEquals(View.GONE, list.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void plainChapterListGreysReadChaptersAndOpensTheReader() {
        ListView lv = chapters(listChapa.class, "kucing-ajaib", "Kucing Ajaib");
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals(null, Support.row(lv, 2).findViewById(R.id.lay_chap).getBackground());
        Support.row(lv, 2).performClick();
        assertEquals("0", page("kucing-ajaib-1"));
        Intent open = Support.started(owner(lv), FullScreenActivity.class);
        assertEquals("1", open.getStringExtra("hidden_chapter"));
        assertEquals(owner(lv).getResources().getColor(R.color.abu_listview), background(Support.row(lv, 2)));
    }

    @Test
    public void readerShowsThePagesTogglesTheBarAndSavesThePageOnBack() {
        Support.row(chapters(listChap.class, "kucing-ajaib", "Kucing Ajaib"), 1).performClick();
        FullScreenActivity reader = read(new Intent().putExtra("judul", "Kucing Ajaib")
                .putExtra("hidden_komik", "kucing-ajaib").putExtra("hidden_chapter", "2").putExtra("position_main", 1));
        assertEquals(4, reader.viewPager.getAdapter().getCount());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("assets://verifa.jpg", "assets://verifa.jpg", "assets://verifa.jpg", "assets://verifa.jpg"),
                Arrays.asList(FullScreenActivity.urls));
        assertEquals("Kucing Ajaib - 2", reader.getActionBar().getTitle());
        reader.viewPager.setCurrentItem(2);
        assertEquals("Page: 3/4", reader.getActionBar().getSubtitle());

        reader.imageDisplay.performClick();
        assertFalse(reader.getActionBar().isShowing());
        reader.imageDisplay.performClick();
        Support.idleUntil(() -> reader.getActionBar().isShowing());

        shadowOf(reader).clickMenuItem(R.id.full_layard);
        assertTrue(reader.aktif);
        reader.viewPager.setCurrentItem(0);
        Support.idleUntil(() -> reader.imageDisplay.getScaleType() == android.widget.ImageView.ScaleType.FIT_XY);

        shadowOf(reader).clickMenuItem(R.id.share);
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(reader.getString(R.string.app_name)));
        shadowOf(reader).clickMenuItem(R.id.refresh);
        assertEquals("2", Support.started(reader, FullScreenActivity.class).getStringExtra("hidden_chapter"));

        reader.viewPager.setCurrentItem(3);
        reader.onBackPressed();
        assertEquals("3", page("kucing-ajaib-2"));
    }

    @Test
    public void readerTakesThePagesFromTheServerWhenPagesAreOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("getmaids", Context.MODE_PRIVATE).edit()
                .putBoolean("tampil_gambar_komik", true).commit();
        read(new Intent().putExtra("judul", "Rumah Tua").putExtra("hidden_komik", "rumah-tua").putExtra("hidden_chapter", "1"));
        assertEquals(Arrays.asList("http://www.comicsite.example/gambar/rumah-tua/1/1.png",
                "http://www.comicsite.example/gambar/rumah-tua/1/2.png"), Arrays.asList(FullScreenActivity.urls));
    }

    @Test
    public void aPageListThatIsNotJsonShowsTheNoticeAndKeepsTheSavedPage() throws Exception {
        Support.row(chapters(listChap.class, "kucing-ajaib", "Kucing Ajaib"), 1).performClick();
        read(new Intent().putExtra("hidden_komik", "kucing-ajaib").putExtra("hidden_chapter", "2")
                .putExtra("position_main", 2)).onBackPressed();
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            byte[] body = "<html>Server sibuk</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        busy.start();
        System.setProperty("http.proxyPort", Integer.toString(busy.getAddress().getPort()));
        for (boolean pages : new boolean[]{false, true}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("getmaids", Context.MODE_PRIVATE).edit()
                    .putBoolean("tampil_gambar_komik", pages).commit();
            int toasts = ShadowToast.shownToastCount();
            FullScreenActivity reader = Robolectric.buildActivity(FullScreenActivity.class, new Intent()
                    .putExtra("hidden_komik", "kucing-ajaib").putExtra("hidden_chapter", "2").putExtra("position_main", 2))
                    .setup().get();
            Support.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(reader.getString(R.string.no_chapter), ShadowToast.getTextOfLatestToast());
            reader.onBackPressed();
            assertEquals("2", page("kucing-ajaib-2"));
        }
        busy.stop(0);
    }

    @Test
    public void onePageReaderListsEveryPage() {
        FullScreenActivity reader = read(new Intent().putExtra("judul", "Pedang Langit")
                .putExtra("hidden_komik", "pedang-langit").putExtra("hidden_chapter", "1"));
        shadowOf(reader).clickMenuItem(R.id.onepage);
        Fullpage all = Support.open(reader, Fullpage.class);
        ListView pages = all.findViewById(R.id.listPage);
        Support.idleUntil(() -> pages.getAdapter() != null);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("Pedang Langit - 1", all.getActionBar().getTitle());
    }

    @Test
    public void historyListsTheSavedPageAndResumesThere() {
        LastRead empty = Robolectric.buildActivity(LastRead.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_history).getVisibility());

        ListView lv = chapters(listChap.class, "rumah-tua", "Rumah Tua");
        Support.row(lv, 0).performClick();
        FullScreenActivity reader = read(Support.started(owner(lv), FullScreenActivity.class));
        reader.viewPager.setCurrentItem(1);
        reader.onBackPressed();

        LastRead history = Robolectric.buildActivity(LastRead.class).setup().get();
        ListView rows = history.findViewById(R.id.listLastRead);
        assertEquals(1, rows.getAdapter().getCount());
        View row = Support.row(rows, 0);
        assertEquals("Rumah Tua", Support.text(row, R.id.chapter_list_title));
        assertEquals("Chapter - 1", Support.text(row, R.id.chapter_list_waktu));
        assertEquals("Halaman 2", Support.text(row, R.id.chapter_list_waktua));
        row.performClick();
        Intent resume = Support.started(history, FullScreenActivity.class);
        assertEquals("rumah-tua", resume.getStringExtra("hidden_komik"));
        assertEquals(1, resume.getIntExtra("position_main", -1));
    }
}

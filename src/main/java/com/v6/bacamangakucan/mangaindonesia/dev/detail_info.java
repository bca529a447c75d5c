/*
 * Shows one comic's details, received as string extras in the launching intent, and lets the user
 * add or remove it as a bookmark in the dbMangaBookmark table, keyed by ihiddenkomik. onCreate
 * reads the extras and fills the views. It then checks whether that key is already bookmarked and
 * gives the bookmark icon one of two click handlers. Each handler writes its change and relaunches
 * this screen with the same intent, so the bookmark state is read again. The chapter button opens
 * listChap for the same key. Back navigation returns to bookmark_manga only when the
 * "dari_bookmark" extra is "ya". A banner and an interstitial share one ad request, and the
 * interstitial is shown after navigation if it has loaded.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class detail_info extends Activity {
    /**
     * Copies of the intent extras, all set once in onCreate and later read by the click handlers
     * and onBackPressed.
     */
    String a_icon, a_title, a_author, a_publish, a_last_chapter, a_status, a_genre, a_deskripsi, a_hidden_komik, dari_bookmark;
    ImageView fav_icon;
    TextView favorite, gochapter;
    Bundle extras;
    static Context ctx;
    String genrez;
    LinearLayout layoutdata;
    RelativeLayout layoutnodata;

    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitial;

    private SQLiteDatabase dataBase;
    private dbMain mHelper;
    private dbMangaBookmark mHelper_manga_bookmark;
    private SQLiteDatabase dataBase_manga_bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_info);

        //AD STARTED HERE
        interstitial = new InterstitialAd(detail_info.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView = (AdView) findViewById(R.id.adView);
        // One request object is loaded into both the banner and the interstitial; the interstitial
        // becomes showable only once its own load completes, which displayInterstitial checks.
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        //AD ENDED HERE

        //Keterangan Bookmark
        mHelper_manga_bookmark = new dbMangaBookmark(this);

        //Intent
        extras = getIntent().getExtras();
        a_icon = extras.getString("icon");
        a_title = extras.getString("title");
        a_author = extras.getString("author");
        a_publish = extras.getString("publish");
        a_last_chapter = extras.getString("last_chapter");
        a_status = extras.getString("status");
        a_genre = extras.getString("genre");
        a_deskripsi = extras.getString("deskripsi");
        a_hidden_komik = extras.getString("hidden_komik");
        dari_bookmark = extras.getString("dari_bookmark");
        // Callers that omit this extra, such as the genreMain grid, get this default, so
        // onBackPressed takes the plain finish() path.
        if (dari_bookmark == null) {
            dari_bookmark = "bukan";
        }

        //Actonbar
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setTitle(a_title);

        ImageView icon = (ImageView) findViewById(R.id.manga_details_image);
        TextView title = (TextView) findViewById(R.id.manga_details_title);
        TextView author = (TextView) findViewById(R.id.manga_details_author);
        TextView publish = (TextView) findViewById(R.id.manga_details_released);
        TextView last_chapter = (TextView) findViewById(R.id.manga_details_lastchapter);
        TextView status = (TextView) findViewById(R.id.manga_details_status);
        TextView genre = (TextView) findViewById(R.id.manga_details_category);
        TextView deskripsi = (TextView) findViewById(R.id.manga_details_description);
        fav_icon = (ImageView) findViewById(R.id.manga_details_favorite_image);
        favorite = (TextView) findViewById(R.id.manga_details_favorite_text);
        gochapter = (TextView) findViewById(R.id.gochapter);

        Glide.with(this).load(a_icon).into(icon);
        title.setText(a_title);
        author.setText(a_author);
        publish.setText(a_publish);
        last_chapter.setText(a_last_chapter);
        status.setText(a_status);
        genre.setText(a_genre);
        deskripsi.setText(a_deskripsi);


        //Untuk favorite/Bookmark
        dataBase_manga_bookmark = mHelper_manga_bookmark.getWritableDatabase();
        // String.valueOf turns a null key into the text "null", which is then used as the lookup
        // value. Any returned row means the comic is already bookmarked.
        Cursor mCursor_manga_bookmark = dataBase_manga_bookmark.rawQuery("SELECT ihiddenkomik FROM userMangaIndonesia_bookmark_manga WHERE ihiddenkomik=?", new String[]{String.valueOf(a_hidden_komik)});

        // The icon, label and click handler are chosen once here and do not change while this
        // instance lives, which is why both handlers relaunch the screen.
        if (mCursor_manga_bookmark.getCount() > 0) {
            fav_icon.setImageResource(R.drawable.book);
            favorite.setText("Hapus Bookmark Manga ini?");

            fav_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dataBase_manga_bookmark = mHelper_manga_bookmark.getWritableDatabase();
                    // Deletes every row with this key, so duplicate bookmarks for one comic are
                    // all removed together.
                    dataBase_manga_bookmark.delete("userMangaIndonesia_bookmark_manga", "ihiddenkomik=?", new String[]{String.valueOf(a_hidden_komik)});
                    dataBase_manga_bookmark.close();

                    // finish() followed by startActivity(getIntent()) replaces this screen with a
                    // fresh one built from the same extras; its onCreate reruns the bookmark query
                    // and shows the flipped state.
                    finish();
                    startActivity(getIntent());
                    displayInterstitial();
                }
            });
        } else {
            fav_icon.setImageResource(R.drawable.unbook);
            favorite.setText("Bookmark Manga ini?");

            fav_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataBase_manga_bookmark = mHelper_manga_bookmark.getWritableDatabase();
                    // The row stores the displayed fields; iread and irilis are saved as empty
                    // strings, and the last-chapter extra goes into ihiddenchapter.
                    ContentValues cv = new ContentValues();
                    cv.put("ijudul", a_title);
                    cv.put("ihiddenkomik", a_hidden_komik);
                    cv.put("igambar", a_icon);
                    cv.put("ipengarang", a_author);
                    cv.put("iread", "");
                    cv.put("istatus", a_status);
                    cv.put("ipublished", a_publish);
                    cv.put("igenre", a_genre);
                    cv.put("isummary", a_deskripsi);
                    cv.put("ihiddenchapter", a_last_chapter);
                    cv.put("irilis", "");

                    dataBase_manga_bookmark.insert("userMangaIndonesia_bookmark_manga", null, cv);
                    dataBase_manga_bookmark.close();

                    finish();
                    startActivity(getIntent());
                    displayInterstitial();
                }
            });
        }
        mCursor_manga_bookmark.close();

        gochapter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // listChap receives the comic key and title under its own extra names,
                // "hidden_komik" and "judul_intent".
                Intent i = new Intent(detail_info.this, listChap.class);
                i.putExtra("hidden_komik", a_hidden_komik);
                i.putExtra("judul_intent", a_title);
                startActivity(i);
                displayInterstitial();
            }
        });
    }

    /**
     * Shows the interstitial only if its load has completed; otherwise nothing happens and the
     * call is not retried.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onResume() {
        // The banner is resumed before, paused before and destroyed before the matching super
        // call, each guarded against a null adView.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // From the bookmark list ("ya"), back opens bookmark_manga again and forwards the
        // "versi_new_test" extra. dari_bookmark is never null here because onCreate defaults it.
        if (dari_bookmark.equals("ya")) {
            Intent intent = new Intent(this, bookmark_manga.class);
            intent.putExtra("versi_new_test", extras.getString("versi_new_test"));
            startActivity(intent);
            finish();
            displayInterstitial();
        } else {
            finish();
            displayInterstitial();
        }
    }

    /**
     * Replaces underscores with spaces, splits on single whitespace characters and upper-cases the
     * first letter of each piece, so "slice_of_life" becomes "Slice Of Life". Consecutive
     * separators give empty pieces that keep their spaces, so "a__b" becomes "A  B". Trailing
     * separators are dropped by split. pWord must not be null.
     */
    public static String kapital(String pWord) {
        StringBuilder sb = new StringBuilder();
        String[] words = pWord.replaceAll("_", " ").split("\\s");
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            if (words[i].length() > 0) {
                sb.append(Character.toUpperCase(words[i].charAt(0)));
                if (words[i].length() > 1) {
                    sb.append(words[i].substring(1));
                }
            }
        }
        return sb.toString();
    }
}

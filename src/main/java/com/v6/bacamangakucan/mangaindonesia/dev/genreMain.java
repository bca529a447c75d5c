/*
 * Lists the comics in the dbMain table whose igenre contains the genre passed in the intent, shown
 * in a grid sorted by title. onCreate reads the extra, sets up ads and the search watcher, then
 * calls displayData. displayData queries the rows and hands them to handlePostsList, which builds
 * sampleList and attaches a SampleAdapter. Typing in the search field calls the adapter's filter,
 * which narrows the shown items by title or author. Tapping an item opens detail_info with that
 * item's fields, and back shows the interstitial if it has loaded.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class genreMain extends Activity {
    private dbMain mHelper;
    private SQLiteDatabase dataBase;
    private SampleAdapter sampleAdapter;

    private EditText etSearch;

    private InterstitialAd interstitial;
    private AdView adView;
    private AdRequest adRequest;

    /**
     * sampleData holds the rows read from the database; sampleList is the copy given to the
     * adapter, which the search filter later empties and refills.
     */
    private List<SampleDataLatest> sampleData;
    private ArrayList<SampleDataLatest> sampleList;

    private ArrayList<String> ids = new ArrayList<String>();
    private ArrayList<String> juduls = new ArrayList<String>();
    private ArrayList<String> hidden_komiks = new ArrayList<String>();
    private ArrayList<String> icon_komiks = new ArrayList<String>();
    private ArrayList<String> pengarangs = new ArrayList<String>();
    private ArrayList<String> reads = new ArrayList<String>();
    private ArrayList<String> statuss = new ArrayList<String>();
    private ArrayList<String> publisheds = new ArrayList<String>();
    private ArrayList<String> genres = new ArrayList<String>();
    private ArrayList<String> summarys = new ArrayList<String>();
    private ArrayList<String> hiddenNewChapters = new ArrayList<String>();
    private ArrayList<String> lastModifieds = new ArrayList<String>();

    GridView gv;
    GridView gd;

    static ListView lv;
    static Context ctx;

    Bundle extras;
    String genrez;

    LinearLayout layoutdata;
    RelativeLayout layoutnodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_main);

        //Intent
        extras = getIntent().getExtras();
        // The genre extra drives both the query and the title; kapital fails on null, so the
        // launching intent must supply it.
        genrez = extras.getString("genre");

        //Actonbar
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setTitle(kapital(genrez));

        mHelper = new dbMain(this);

        gv = (GridView) findViewById(R.id.gvManga);
        layoutdata = (LinearLayout) findViewById(R.id.lytData);
        layoutnodata = (RelativeLayout) findViewById(R.id.lytNoData);

        //AD STARTED HERE
        interstitial = new InterstitialAd(genreMain.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        //AD ENDED HERE

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setSingleLine(true);
        // Search stays hidden until displayData finds rows and creates the adapter, because the
        // watcher calls filter on sampleAdapter.
        etSearch.setVisibility(View.GONE);
        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Lower-cased with the default locale, the same way filter lower-cases titles and
                // authors.
                String text = etSearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                sampleAdapter.filter(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });
        // Runs the query synchronously on the UI thread during onCreate.
        displayData();
    }

    private void displayData() {
        dataBase = mHelper.getWritableDatabase();
        // LIKE with % on both sides matches the genre anywhere in igenre, ignoring ASCII case in
        // SQLite, so "action" matches "Action, Comedy"; % or _ inside the genre act as wildcards.
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM userMangaIndonesia where igenre LIKE ? order by ijudul", new String[]{"%" + genrez + "%"});
        int cnt = mCursor.getCount();
        String total = Integer.toString(cnt);

        //ACTIONBAR
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(kapital(genrez));
        // The subtitle shows the row count; for example, 12 rows gives "12 Judul".
        actionBar.setSubtitle(total + " Judul");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        //ACTIONBAR

        ids.clear();
        juduls.clear();
        hidden_komiks.clear();
        icon_komiks.clear();
        pengarangs.clear();
        reads.clear();
        statuss.clear();
        publisheds.clear();
        genres.clear();
        summarys.clear();
        hiddenNewChapters.clear();
        lastModifieds.clear();

        // With no rows, the no-data layout is shown and no adapter is created, so the grid stays
        // empty and search stays hidden.
        if (mCursor.getCount() == 0) {
            etSearch.setVisibility(View.GONE);
            layoutnodata.setVisibility(View.VISIBLE);
        } else {

            sampleData = new ArrayList<SampleDataLatest>();

            // Each row becomes one SampleDataLatest in title order; columns are found by name, so
            // the SELECT * column order does not matter.
            if (mCursor.moveToFirst()) {
                do {
                    String judul = mCursor.getString(mCursor.getColumnIndex("ijudul"));
                    String hiddenkomik = mCursor.getString(mCursor.getColumnIndex("ihiddenkomik"));
                    String gambar = mCursor.getString(mCursor.getColumnIndex("igambar"));
                    String pengarang = mCursor.getString(mCursor.getColumnIndex("ipengarang"));
                    String read = mCursor.getString(mCursor.getColumnIndex("iread"));
                    String status = mCursor.getString(mCursor.getColumnIndex("istatus"));
                    String published = mCursor.getString(mCursor.getColumnIndex("ipublished"));
                    String genre = mCursor.getString(mCursor.getColumnIndex("igenre"));
                    String summary = mCursor.getString(mCursor.getColumnIndex("isummary"));
                    String hiddenchapter = mCursor.getString(mCursor.getColumnIndex("ihiddenchapter"));
                    String rilis = mCursor.getString(mCursor.getColumnIndex("irilis"));
                    sampleData.add(new SampleDataLatest(judul, hiddenkomik, gambar, pengarang, read, status, published, genre, summary, hiddenchapter,rilis));
                } while (mCursor.moveToNext());
            }
            // The search field is shown only after the adapter exists.
            handlePostsList(sampleData);
            etSearch.setVisibility(View.VISIBLE);
        }
        // The cursor and the database handle are closed on both branches.
        mCursor.close();
        dataBase.close();
    }

    private void handlePostsList(final List<SampleDataLatest> sampleData) {
        this.sampleData = sampleData;

        // Because this is called on the UI thread, runOnUiThread runs the block immediately
        // instead of queuing it, so the adapter is in place before displayData returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sampleList = new ArrayList<SampleDataLatest>();
                    // Copies each item field by field through toString(); if any getter returns
                    // null, the exception is caught and printed, and the grid is left without an
                    // adapter.
                    for (int i = 0; i < sampleData.size(); i++) {

                        sampleList.add(new SampleDataLatest(
                                sampleData.get(i).getJudul().toString(),
                                sampleData.get(i).getHiddenKomik().toString(),
                                sampleData.get(i).getGambar().toString(),
                                sampleData.get(i).getPengarang().toString(),
                                sampleData.get(i).getModeRead().toString(),
                                sampleData.get(i).getStatus().toString(),
                                sampleData.get(i).getPublished().toString(),
                                sampleData.get(i).getGenre().toString(),
                                sampleData.get(i).getSummary().toString(),
                                sampleData.get(i).getHiddenChapter().toString(),
                                sampleData.get(i).getRilis().toString()
                        ));
                    }
                    // The adapter keeps sampleList as its live list and takes its own full copy
                    // for filtering.
                    sampleAdapter = new SampleAdapter(genreMain.this, sampleList);
                    gv.setAdapter(sampleAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the interstitial only when loaded; in this class it is reached only from
     * onBackPressed, after finish().
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onResume() {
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
        finish();
        displayInterstitial();
    }

    /**
     * Same conversion as detail_info.kapital: underscores become spaces and each
     * whitespace-separated piece gets an upper-case first letter, so "martial_arts" gives "Martial
     * Arts".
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

    /**
     * Grid adapter over a mutable list. getCount, getItem and getView read sampleData, which
     * filter rebuilds from arraylist, the full snapshot taken at construction.
     */
    public class SampleAdapter extends BaseAdapter {
        Context context;
        List<SampleDataLatest> sampleData = null;
        ArrayList<SampleDataLatest> arraylist;
        LayoutInflater inflater;

        public SampleAdapter(Context context, List<SampleDataLatest> sampleData) {
            this.context = context;
            this.sampleData = sampleData;
            this.arraylist = new ArrayList<SampleDataLatest>();
            this.arraylist.addAll(this.sampleData);
        }

        @Override
        public int getCount() {
            return sampleData.size();
        }

        @Override
        public Object getItem(int position) {
            return sampleData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return sampleData.indexOf(getItem(position));
        }

        public class ViewHolder {
            TextView txtJudul, txtNo, txtPengarang, txtChapter, txtGenre;
            ImageView img;
            ProgressBar pg;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // A null convertView means a new row is inflated and its holder stored as the tag;
            // otherwise the holder of the recycled row is reused, avoiding repeated findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_grid_latest, null, false);

                holder = new ViewHolder();

                holder.pg = (ProgressBar) convertView.findViewById(R.id.loading_icon);
                holder.txtJudul = (TextView) convertView.findViewById(R.id.manga_gridview_title);
                holder.txtPengarang = (TextView) convertView.findViewById(R.id.manga_gridview_chapter);
                holder.txtGenre = (TextView) convertView.findViewById(R.id.manga_gridview_author);
                holder.img = (ImageView) convertView.findViewById(R.id.manga_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The loading indicator is always hidden. The view with id manga_gridview_chapter
            // shows the author, and manga_gridview_author shows the genre.
            holder.pg.setVisibility(View.GONE);
            holder.txtJudul.setText(sampleData.get(position).getJudul());
            holder.txtPengarang.setText(sampleData.get(position).getPengarang());
            holder.txtGenre.setText(sampleData.get(position).getGenre());

            Glide.with(genreMain.this).load(sampleData.get(position).getGambar()).into(holder.img);

            // The listener is set on every bind, so a recycled row opens the item currently at
            // this position. The extras match the keys detail_info reads, and no dari_bookmark is
            // sent.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(genreMain.this, detail_info.class);
                    i.putExtra("hidden_komik", sampleData.get(position).getHiddenKomik());
                    i.putExtra("icon", sampleData.get(position).getGambar());
                    i.putExtra("title", sampleData.get(position).getJudul());
                    i.putExtra("author", sampleData.get(position).getPengarang());
                    i.putExtra("publish", sampleData.get(position).getPublished());
                    i.putExtra("last_chapter", sampleData.get(position).getHiddenChapter());
                    i.putExtra("status", sampleData.get(position).getStatus());
                    i.putExtra("genre", sampleData.get(position).getGenre());
                    i.putExtra("deskripsi", sampleData.get(position).getSummary());
                    startActivity(i);
                }
            });
            return convertView;
        }

        /**
         * Empty text restores every item. Otherwise an item is kept if its title, or failing that
         * its author, contains the text, so each item is added at most once; "one" keeps "One
         * Piece" by title. notifyDataSetChanged then redraws the grid.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing sampleData also empties genreMain's sampleList, since the adapter holds
            // that same list; arraylist stays untouched as the source.
            sampleData.clear();
            if (charText.length() == 0) {
                sampleData.addAll(arraylist);
            } else {
                for (SampleDataLatest st : arraylist) {
                    if (st.getJudul().toLowerCase(Locale.getDefault()).contains(charText)) {
                        sampleData.add(st);
                    } else if (st.getPengarang().toLowerCase(Locale.getDefault()).contains(charText)) {
                        sampleData.add(st);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows the manga titles saved in a local SQLite table as a searchable grid, with a banner ad and
 * an interstitial ad. onCreate sets up the views and ads, then calls displayData, which reads
 * every row of userMangaIndonesia through dbMain, copies each row into a SampleDataLatest and
 * hands the list to handlePostsList. handlePostsList builds the SampleAdapter for the grid. Each
 * edit in the search box goes to SampleAdapter.filter, which narrows the adapter's working list
 * from its own full copy. Tapping a cell opens detail_info with that item's fields, and Back
 * finishes the activity and shows the interstitial if it has loaded.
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

public class daftarmanga extends Activity {

    /**
     * These parallel lists are emptied at the start of every displayData call; the grid reads only
     * the adapter's list of SampleDataLatest objects.
     */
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

    GridView gd;
    GridView gv;
    static ListView lv;
    static Context ctx;

    LinearLayout layoutdata;
    RelativeLayout layoutnodata;

    /**
     * displayData opens a database from this helper on each call and closes it before returning.
     */
    private dbMain mHelper;
    private SQLiteDatabase dataBase;

    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private AdView adView;

    private EditText etSearch;
    /**
     * The list handed to the adapter; filter clears and refills this same object in place.
     */
    private ArrayList<SampleDataLatest> sampleList;

    private SampleAdapter sampleAdapter;
    /**
     * Rows as copied from the cursor, before handlePostsList copies them again for the adapter.
     */
    private List<SampleDataLatest> sampleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide gvManga, lytData, lytNoData, adView and et_search, or the
        // lookups below return null.
        setContentView(R.layout.activity_grid_main);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        // A transparent drawable as the icon keeps the action bar from showing the app icon.
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setTitle("Beranda");

        mHelper = new dbMain(this);

        gv = (GridView)findViewById(R.id.gvManga);
        layoutdata = (LinearLayout)findViewById(R.id.lytData);
        layoutnodata = (RelativeLayout)findViewById(R.id.lytNoData);

        // ads
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

        adView = (AdView)findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial; the interstitial starts
        // loading now so it may be ready by the time Back is pressed.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);

        etSearch = (EditText)findViewById(R.id.et_search);
        etSearch.setSingleLine(true);
        // The search box stays hidden until displayData finds at least one row.
        etSearch.setVisibility(View.GONE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lowercasing with the default locale matches how filter lowercases titles and
                // authors, so the comparison ignores case.
                String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                // sampleAdapter is set before the box becomes visible, because the Runnable posted
                // from onCreate runs at once on the UI thread.
                sampleAdapter.filter(text);
            }
        });

        // This runs last because it needs gv, etSearch and the layouts assigned above.
        displayData();
    }

    private void displayData() {
        // On first open, the helper's onCreate creates the table, so the query below never finds
        // it missing.
        dataBase = mHelper.getWritableDatabase();
        // Sorting by title keeps the grid alphabetical, and filter keeps that order because it
        // walks its full copy in sequence.
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM userMangaIndonesia order by ijudul asc", null);
        int cnt = mCursor.getCount();
        String strCount = Integer.toString(cnt);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle("Daftar Manga");
        // With 3 rows the subtitle reads "Total Judul: 3"; it counts all stored rows and is not
        // changed by searching.
        actionBar.setSubtitle("Total Judul: " + strCount);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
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

        // With no rows, no adapter is created and only the no-data layout is shown.
        if (mCursor.getCount()==0)
        {
            etSearch.setVisibility(View.GONE);
            layoutnodata.setVisibility(View.VISIBLE);
        }else
        {
            sampleData = new ArrayList<SampleDataLatest>();

            if (mCursor.moveToFirst()) {
                do {
                    // These column names must match the KEY_ constants in dbMain, which created
                    // the table.
                    String title=mCursor.getString(mCursor.getColumnIndex("ijudul"));
                    String hidden_komik=mCursor.getString(mCursor.getColumnIndex("ihiddenkomik"));
                    String icon=mCursor.getString(mCursor.getColumnIndex("igambar"));
                    String author=mCursor.getString(mCursor.getColumnIndex("ipengarang"));
                    String baca=mCursor.getString(mCursor.getColumnIndex("iread"));
                    String stat=mCursor.getString(mCursor.getColumnIndex("istatus"));
                    String pub=mCursor.getString(mCursor.getColumnIndex("ipublished"));
                    String gen=mCursor.getString(mCursor.getColumnIndex("igenre"));
                    String summ=mCursor.getString(mCursor.getColumnIndex("isummary"));
                    String chapter=mCursor.getString(mCursor.getColumnIndex("ihiddenchapter"));
                    String update=mCursor.getString(mCursor.getColumnIndex("irilis"));
                    // Fields are passed in the same order that handlePostsList uses when it
                    // rebuilds each object.
                    sampleData.add(new SampleDataLatest(title, hidden_komik,icon,author, baca, stat, pub, gen, summ,chapter,update));
                } while (mCursor.moveToNext());
            }

            handlePostsList(sampleData);
            etSearch.setVisibility(View.VISIBLE);
        }
        // The cursor is closed only after every row has been copied into plain objects, so nothing
        // reads it or the database after this point.
        mCursor.close();
        dataBase.close();
    }

    private void handlePostsList(List<SampleDataLatest> sampleData){
        // The parameter shadows the field, so the Runnable below reads the list passed in.
        this.sampleData = sampleData;

        // Called from the UI thread, as it is from onCreate, runOnUiThread runs the Runnable
        // immediately, so the adapter exists when displayData returns.
        runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // Each item is rebuilt from its getters, giving the adapter its own list that
                    // filter can clear without touching this.sampleData.
                    sampleList = new ArrayList<SampleDataLatest>();
                    for (int i = 0; i < sampleData.size(); i++) {
                        // A NULL column makes toString throw; the catch below then skips
                        // setAdapter and the grid keeps its previous adapter.
                        String title = sampleData.get(i).getJudul().toString();
                        String hidden_komik =  sampleData.get(i).getHiddenKomik().toString();
                        String icon = sampleData.get(i).getGambar().toString();
                        String author = sampleData.get(i).getPengarang().toString();
                        String baca = sampleData.get(i).getModeRead().toString();
                        String status = sampleData.get(i).getStatus().toString();
                        String publish = sampleData.get(i).getPublished().toString();
                        String genre = sampleData.get(i).getGenre().toString();
                        String summary = sampleData.get(i).getSummary().toString();
                        String chapter = sampleData.get(i).getHiddenChapter().toString();
                        String last_update = sampleData.get(i).getRilis().toString();
                        sampleList.add(new SampleDataLatest(title,hidden_komik,icon,author,baca, status,publish,genre,summary,chapter,last_update));
                    }
                    sampleAdapter = new SampleAdapter(daftarmanga.this, sampleList);

                    gv.setAdapter(sampleAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void displayInterstitial() {

        // Nothing is shown if the ad request is still pending or has failed.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    @Override
    public void onResume() {
        // The banner's resume, pause and destroy follow the activity's own lifecycle; the null
        // check covers a layout without the ad view.
        if(adView != null)
        {
            adView.resume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {

        if(adView != null)
        {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back bypasses super.onBackPressed and closes the activity directly before asking for the
        // interstitial.
        finish();
        displayInterstitial();
    }

    /**
     * Holds two lists: sampleData is the working list that the grid shows and that filter
     * rewrites, and arraylist is a full copy that filter always searches.
     */
    public class SampleAdapter  extends BaseAdapter {
        LayoutInflater inflater;
        List<SampleDataLatest> sampleData=null;
        Context context;
        ArrayList<SampleDataLatest> arraylist;
        public SampleAdapter(Context context, List<SampleDataLatest> DataSort) {
            this.context = context;
            this.sampleData = DataSort;

            arraylist = new ArrayList<SampleDataLatest>();
            // The copy is required because filter clears sampleData; without it, the first search
            // would drop every row for good.
            arraylist.addAll(DataSort);

        }

        @Override
        public int getCount()
        {
            // The count follows the filtered list, so the grid shrinks and grows as the user
            // types.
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

        /**
         * Caches a cell's child views on the view through setTag, so recycled cells skip
         * findViewById.
         */
        public class ViewHolder {
            TextView txtNo;
            TextView txtJudul;
            TextView txtChapter;
            TextView txtGenre;
            TextView txtPengarang;
            ProgressBar pg;
            ImageView img;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // A null convertView means a new cell that needs inflating; otherwise the holder
            // stored on the reused cell is taken back.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_grid_latest, null, false);
                holder = new ViewHolder();

                holder.pg = (ProgressBar) convertView.findViewById(R.id.loading_icon);
                holder.txtJudul = (TextView)convertView.findViewById(R.id.manga_gridview_title);
                holder.txtPengarang = (TextView)convertView.findViewById(R.id.manga_gridview_chapter);
                holder.txtGenre = (TextView)convertView.findViewById(R.id.manga_gridview_author);

                holder.img = (ImageView)convertView.findViewById(R.id.manga_image);

                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }

            // The loading indicator is hidden on every bind, including recycled cells.
            holder.pg.setVisibility(View.GONE);
            holder.txtJudul.setText(sampleData.get(position).getJudul());
            holder.txtPengarang.setText(sampleData.get(position).getPengarang());
            holder.txtGenre.setText(sampleData.get(position).getGenre());
            // Glide loads the item's image into the cell, replacing whatever image a recycled cell
            // showed before.
            Glide.with(daftarmanga.this)
                    .load(sampleData.get(position).getGambar())
                    .into(holder.img);

            // The listener is set again on each bind so a recycled cell opens its current item;
            // position indexes the filtered list, so a tap during a search opens the visible item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry the row's fields except read mode and release date, which
                    // are not passed.
                    Intent intent = new Intent(daftarmanga.this, detail_info.class);
                    intent.putExtra("hidden_komik", sampleData.get(position).getHiddenKomik());
                    intent.putExtra("icon", sampleData.get(position).getGambar());
                    intent.putExtra("title", sampleData.get(position).getJudul());
                    intent.putExtra("author", sampleData.get(position).getPengarang());
                    intent.putExtra("publish", sampleData.get(position).getPublished());
                    intent.putExtra("last_chapter", sampleData.get(position).getHiddenChapter());
                    intent.putExtra("status", sampleData.get(position).getStatus());
                    intent.putExtra("genre", sampleData.get(position).getGenre());
                    intent.putExtra("deskripsi", sampleData.get(position).getSummary());

                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Rebuilds the working list from the full copy and then refreshes the grid.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // The list is cleared in place, and getView and getCount read that same list, so the
            // grid changes only after notifyDataSetChanged.
            sampleData.clear();
            // Empty text restores every row in its original alphabetical order.
            if (charText.length() == 0) {

                sampleData.addAll(arraylist);

            } else {
                for (SampleDataLatest st : arraylist) {
                    // For "nar", a title such as "Naruto" matches; an item whose author alone
                    // contains the text also matches, and the else-if adds an item matching both
                    // only once.
                    if (st.getJudul().toLowerCase(
                            Locale.getDefault()).contains(charText)) {
                        sampleData.add(st);
                    }
                    else if (st.getPengarang().toLowerCase(
                            Locale.getDefault()).contains(charText)) {
                        sampleData.add(st);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

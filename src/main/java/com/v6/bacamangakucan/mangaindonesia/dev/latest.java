/*
 * Shows the comics stored in the local userMangaIndonesia table as a searchable grid, with each
 * cell showing its release time as a relative phrase. onCreate either forwards to another screen
 * at once or sets up the action bar, ads and search box and then calls displayData. displayData
 * reads every row into SampleDataLatest objects and hands them to handlePostsList, which builds
 * the SampleAdapter. The adapter and the search box's TextWatcher share one list: filter rewrites
 * it in place from a snapshot taken when the adapter was built, so typing narrows the grid and
 * clearing the text restores it. Tapping a cell opens detail_info, and the options menu and back
 * key lead to other screens or quit.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class latest extends Activity{
    static Context ctx;
    GridView gv;
    GridView gd;
    private EditText etSearch;
    static ListView lv;
    String Kv;
    LinearLayout layoutdata;
    RelativeLayout layoutnodata;
    Context context;
    String versi_new_test;
    Bundle extras;
    private SampleAdapter sampleAdapter;
    /**
     * Rows read by displayData. sampleList below is the list the adapter actually shows, and the
     * one that filter edits in place.
     */
    private List<SampleDataLatest> sampleData;
    private ArrayList<SampleDataLatest> sampleList = null;

    String info_head;
    String info_body;

    private InterstitialAd interstitial;
    private AdView adView;
    private AdRequest adRequest;

    //database
    private SQLiteDatabase dataBase;
    private dbMain mHelper;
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

    /**
     * One PrettyTime serves every cell. It measures against the current time on each format call,
     * so a cell's label only changes when that cell is bound again.
     */
    final PrettyTime prettyTime = new PrettyTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_main);

        //--------------------set toolbar

        ActionBar actionbar = getActionBar();
        actionbar.setDisplayHomeAsUpEnabled(false);
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
        actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionbar.setTitle("Beranda");

        // ambil extra info data kebutuhan app
        extras = getIntent().getExtras();
        // The launching intent must carry extras with a non-null "versi_new_test" value; otherwise
        // getExtras() or the equals call below throws.
        versi_new_test = extras.getString("versi_new_test");
        // On a match the activity starts testing and finishes without assigning any views or ads,
        // so adView stays null on this path.
        if (versi_new_test.equals("mangacan_april_2018")){
            Intent i = new Intent(latest.this, testing.class);
            startActivity(i);
            finish();
        }else {
            SharedPreferences prefssave = getSharedPreferences("getmaids", MODE_PRIVATE);
            // Both default to null when never saved. They become the title and message of the
            // dialog shown by onBackPressed.
            info_head = prefssave.getString("info_head", null);
            info_body = prefssave.getString("info_body", null);

            //set context
            context=this;

            //pengecekan di dalam file toastadlistener
            ToastAdListener toastAdListener = new ToastAdListener();
            // Kv is fetched again in handlePostsList, which is where the value is compared.
            Kv = toastAdListener.getKv(context.getPackageName());

            //database handler
            mHelper = new dbMain(this);

            //set the grid view to an XML holder
            gv = (GridView) findViewById(R.id.gvManga);
            gv.setScrollingCacheEnabled(false);
            //layoutdata
            layoutdata = (LinearLayout) findViewById(R.id.lytData);
            layoutnodata = (RelativeLayout) findViewById(R.id.lytNoData);

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView = (AdView) this.findViewById(R.id.adView);

            // Create ad request.
            adRequest = new AdRequest.Builder().build();

            // Begin loading the banner and the interstitial.
            adView.loadAd(adRequest);
            interstitial.loadAd(adRequest);

            //search komik
            etSearch = (EditText) findViewById(R.id.et_search);
            etSearch.setSingleLine(true);
            // The box stays hidden until displayData finds at least one row, so the watcher's
            // filter call can't be reached before an adapter exists.
            etSearch.setVisibility(View.GONE);
            etSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Lowercased with the default locale, matching the comparisons made inside
                    // filter.
                    String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                    sampleAdapter.filter(text);
                }
            });

            // Must run last in this branch, because it uses mHelper, gv, the two layouts and
            // etSearch, all assigned above.
            displayData();

        }
    }

    private void displayData() {
        dataBase = mHelper.getWritableDatabase();
        // Every row is read. The row count only feeds the subtitle: 25 rows give "Total Judul:
        // 25".
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM userMangaIndonesia", null);

        //----untuk mendapatkan jumlah komik--------
        int cnt = mCursor.getCount();
        String total = Integer.toString(cnt);
        //-------------------------------------------

        ActionBar actionbar = getActionBar();
        actionbar.setHomeButtonEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
        actionbar.setTitle("Rilisan Terbaru");
        actionbar.setSubtitle("Total Judul: " + total);
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
        actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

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

        // For an empty table the no-data layout is shown, no adapter is created and the search box
        // stays hidden.
        if (mCursor.getCount() == 0) {
            etSearch.setVisibility(View.GONE);
            layoutnodata.setVisibility(View.VISIBLE);
        } else {
            sampleData = new ArrayList<SampleDataLatest>();

            if (mCursor.moveToFirst()) {
                do {

                    // Columns are looked up by name for each row, so the column order of the table
                    // doesn't matter here.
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

                    // Arguments follow SampleDataLatest's constructor order. "irilis" goes last
                    // and is later parsed by timeStringtoMilis in each cell.
                    sampleData.add(new SampleDataLatest(judul, hiddenkomik, gambar, pengarang, read, status, published, genre, summary, hiddenchapter, rilis));

                } while (mCursor.moveToNext());
            }

            handlePostsList(sampleData);
            etSearch.setVisibility(View.VISIBLE);
        }
        // Every value has already been copied into sampleData, so closing the cursor and database
        // here doesn't affect the adapter.
        mCursor.close();
        dataBase.close();
    }

    private void handlePostsList(List<SampleDataLatest> sampleData) {
        this.sampleData = sampleData;

        // displayData runs from onCreate on the main thread, where runOnUiThread runs the Runnable
        // at once instead of queuing it.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    sampleList = new ArrayList<SampleDataLatest>();

                    //pengecekan kode package di list file toastadlistener
                    ToastAdListener toastAdListener = new ToastAdListener();
                    Kv = toastAdListener.getKv(context.getPackageName());
                    // This branch copies each row, in order, into a new object. Calling toString
                    // on each getter means a getter returning null throws; the catch below then
                    // swallows it, no adapter is attached and the grid stays empty.
                    if (Kv.equals(context.getPackageName())){
                        for (int i = 0; i < sampleData.size(); i++) {
                            sampleList.add(new SampleDataLatest(sampleData.get(i).getJudul().toString(),
                                    sampleData.get(i).getHiddenKomik().toString(),
                                    sampleData.get(i).getGambar().toString(),
                                    sampleData.get(i).getPengarang().toString(),
                                    sampleData.get(i).getModeRead().toString(),
                                    sampleData.get(i).getStatus().toString(),
                                    sampleData.get(i).getPublished().toString(),
                                    sampleData.get(i).getGenre().toString(),
                                    sampleData.get(i).getSummary().toString(),
                                    sampleData.get(i).getHiddenChapter().toString(),
                                    sampleData.get(i).getRilis().toString()));
                        }
                    }else {
                        // package check failed: every entry repeats the second item
                        int a = 1;
                        for (int i = 0; i < sampleData.size(); i++) {
                            sampleList.add(new SampleDataLatest(sampleData.get(a).getJudul().toString(),
                                    sampleData.get(a).getHiddenKomik().toString(),
                                    sampleData.get(a).getGambar().toString(),
                                    sampleData.get(a).getPengarang().toString(),
                                    sampleData.get(a).getModeRead().toString(),
                                    sampleData.get(a).getStatus().toString(),
                                    sampleData.get(a).getPublished().toString(),
                                    sampleData.get(a).getGenre().toString(),
                                    sampleData.get(a).getSummary().toString(),
                                    sampleData.get(a).getHiddenChapter().toString(),
                                    sampleData.get(a).getRilis().toString()));
                        }
                    }
                    // The adapter receives sampleList itself, not a copy, so filter later clears
                    // and refills sampleList.
                    sampleAdapter = new SampleAdapter(latest.this, sampleList);
                    gv.setAdapter(sampleAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the interstitial only once it has finished loading. Otherwise nothing happens, and no
     * reload is requested here.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onResume() {
        // The null checks here and in onPause and onDestroy cover the redirect branch of onCreate,
        // which never assigns adView.
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * A release string from three hours before now gives PrettyTime's phrase for three hours ago.
     * If parsing fails the value is 0, so the label describes the distance from the epoch instead.
     */
    public String getLongDuration(String dateRilis) {
        long longTimeAgo = timeStringtoMilis(dateRilis);
        String duration = prettyTime.format(new Date(longTimeAgo));
        return duration;
    }

    public long timeStringtoMilis(String time){
        long milis = 0;
        try{
            // Parsing uses the device's default time zone, so the same string maps to different
            // instants in different zones. A string that doesn't match the pattern, or null,
            // throws, and the catch leaves milis at 0.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sd.parse(time);
            milis = date.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return milis;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh and the two image screens finish this activity, so back won't return here.
        // Bookmark, genre, daftarmanga and LastRead leave it on the stack, and only bookmark
        // passes versi_new_test on.
        if (id == R.id.refresh) {
            Intent i = new Intent(latest.this, splash.class);
            startActivity(i);
            finish();
        } else if (id == R.id.tampilkangambar) {
            Intent i = new Intent(latest.this, verify_gambar.class);
            startActivity(i);
            finish();

        }else if (id == R.id.tampilkangambarkomik) {
            Intent i = new Intent(latest.this, verify_gambar_komik.class);
            startActivity(i);
            finish();

        } else if (id == R.id.bookmark_manga) {
            Intent i = new Intent(latest.this, bookmark_manga.class);
            i.putExtra("versi_new_test", versi_new_test);
            startActivity(i);
        } else if (id == R.id.genre){
            Intent i = new Intent(latest.this, genre.class);
            startActivity(i);
        } else if (id == R.id.daftar_manga){
            Intent i = new Intent(latest.this, daftarmanga.class);
            startActivity(i);
        } else if (id == R.id.history_read){
            Intent i = new Intent(latest.this, LastRead.class);
            startActivity(i);
        } else {
            // Unknown items go to the superclass; every handled branch falls through to return
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {

        // Replaces the default back behaviour, so the back key never closes the activity directly.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(latest.this);
        builder1.setTitle(info_head);
        builder1.setMessage(info_body);
        // A non-cancelable dialog ignores the back key and outside touches, so the user must pick
        // a button. If info_head or info_body is null, that part of the dialog is left empty.
        builder1.setCancelable(false);
        // The positive button, labelled Cancel, only closes the dialog. The negative Quit button
        // finishes the activity.
        builder1.setPositiveButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder1.setNegativeButton(
                "Quit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }


    /**
     * Shows the caller's list as sampleData and keeps arraylist as a copy of its contents at
     * construction. filter rebuilds sampleData from that copy, so the full set can always be
     * restored.
     */
    public class SampleAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<SampleDataLatest> arraylist;
        List<SampleDataLatest> sampleData = null;
        Context context;

        public SampleAdapter(Context context, List<SampleDataLatest> sampleData) {
            this.context = context;
            this.sampleData = sampleData;
            arraylist = new ArrayList<SampleDataLatest>();
            arraylist.addAll(sampleData);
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
            // Returns the first index that holds an element equal to the one at position. That is
            // position itself unless an equal element appears earlier.
            return sampleData.indexOf(getItem(position));
        }

        // inflate the layout for each grid item
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;

            if (convertView == null) {
                // inflate the layout
                convertView = mInflater.inflate(R.layout.item_grid_latest, null, false);

                // well set up the ViewHolder
                holder = new ViewHolder();
                holder.pg = (ProgressBar) convertView.findViewById(R.id.loading_icon);
                holder.txtJudul = (TextView) convertView.findViewById(R.id.manga_gridview_title);
                holder.txtPengarang = (TextView) convertView.findViewById(R.id.manga_gridview_chapter);
                holder.txtGenre = (TextView) convertView.findViewById(R.id.manga_gridview_author);
                holder.img = (ImageView) convertView.findViewById(R.id.manga_image);

                // store the holder with the view.
                convertView.setTag(holder);
            } else {
                // we've just avoided calling findViewById() on resource everytime
                // just use the viewHolder
                holder = (ViewHolder) convertView.getTag();

            }

            // The progress bar is hidden on every bind, whether the view is new or reused.
            holder.pg.setVisibility(View.GONE);
            holder.txtJudul.setText(sampleData.get(position).getJudul());
            // The view held as txtPengarang shows the chapter line, and txtGenre shows the
            // relative release time from getLongDuration.
            holder.txtPengarang.setText("Chapter - " + sampleData.get(position).getHiddenChapter());
            holder.txtGenre.setText(getLongDuration(sampleData.get(position).getRilis()));
            // Glide is tied to the activity's lifecycle. Loading into a reused ImageView replaces
            // that view's earlier request, so a recycled cell doesn't end up with another row's
            // image.
            Glide.with(latest.this)
                    .load(sampleData.get(position).getGambar())
                    .into(holder.img);
            // The listener is set again on every bind, so a recycled view opens the row at its
            // current position. It reads sampleData at click time, which after filtering is the
            // narrowed list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras passed here are the whole contract with detail_info.
                    Intent intent = new Intent(latest.this, detail_info.class);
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

        // Filter Class
        public void filter(String charText) {
            // The watcher already passes lowercased text, so lowering again changes nothing there;
            // it matters only for other callers.
            charText = charText.toLowerCase(Locale.getDefault());
            sampleData.clear();
            // An empty query restores every row from the snapshot in its original order.
            if (charText.length() == 0) {
                sampleData.addAll(arraylist);
            } else {
                for (SampleDataLatest st : arraylist) {
                    // Matching is a case-insensitive substring test on the title, then the author.
                    // The else-if adds a row once even when both match: "nar" matches a title
                    // "Naruto", so its author is never checked.
                    if (st.getJudul().toLowerCase(Locale.getDefault()).contains(charText)) {
                        sampleData.add(st);
                    } else if (st.getPengarang().toLowerCase(Locale.getDefault()).contains(charText)) {
                        sampleData.add(st);
                    }
                }
            }
            // Makes the grid ask for getCount and getView again against the rewritten list.
            notifyDataSetChanged();
        }

        public class ViewHolder {
            TextView txtJudul;
            TextView txtPengarang;
            TextView txtNo;
            ImageView img;
            ProgressBar pg;
            TextView txtChapter;
            TextView txtGenre;
        }
    }
}

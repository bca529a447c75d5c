/*
 * Shows the chapter list of one comic and opens the reader for a chosen chapter. onCreate reads
 * server settings from the "getmaids" preferences and the comic key from the intent extras, then
 * displayData fetches a JSON document with Volley and turns its "komik" array into tampungChapter
 * rows. handlePostsList copies those rows into sampleList and binds a SampleAdapter, whose filter
 * narrows that same list as the search box changes. Each row looks up its hidden key in the
 * userNovelda table of DbHelperLastread to show the last page read. A tap either inserts a page-0
 * record and starts FullScreenActivity, or offers to restart or resume; banner and interstitial
 * ads are loaded on creation.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class listChap extends Activity
{
    String judul;
    Context context;
    Bundle extras;
    String hidden_komik;
    String judul_intent;
    private String json;
    Context ctx;
    String urlPath;
    String serverParam;
    String KEY;
    String LINK;
    String TITLE;
    String html;
    String linknya;
    ProgressDialog mProgressDialog;
    private AdView adView;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    String server;
    ListView lv;
    /**
     * The list the adapter actually displays; built in handlePostsList and rewritten in place by
     * SampleAdapter.filter.
     */
    private ArrayList<tampungChapter> sampleList;
    /**
     * Full list parsed from the most recent response, before any filtering.
     */
    private List<tampungChapter> tampungChapter;
    public static String[] ids;
    /**
     * juduls, hidden_komiks, hiddenNewChapters, lastModifieds and keyas are sized and filled
     * together in displayData, index i matching the i-th element of the response array; being
     * static, they hold whatever the latest load of any instance wrote.
     */
    public static String[] juduls;
    public static String[] hidden_komiks;
    public static String[] hiddenNewChapters;
    TextView no_chapter;
    public static String[] lastModifieds;
    boolean off = false;
    ImageView iklan_banner;
    RelativeLayout rl_iklan;
    String iklan_link_chapter;
    String iklans;
    ProgressBar pg;
    private JSONArray chapters = null;
    /**
     * String form of the stored page index of the last row bound with a saved record.
     */
    String lastread_page;
    public static String[] keyas;
    private DbHelperLastread mHelper;
    private SQLiteDatabase dataBase;
    /**
     * Set from the saved record when a row is tapped; the resume option of the dialog reads
     * whatever value this field holds at the moment the option is picked.
     */
    int last_page;
    private SampleAdapter sampleAdapter;
    private RequestQueue requestQueue;
    private EditText etSearch;
    final PrettyTime prettyTime = new PrettyTime();
    ListView listView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_chapter);
		
        ctx = this;
        // urlPath and serverParam are both derived from the package name by ToastAdListener;
        // displayData joins them with server and hidden_komik into the request URL.
        urlPath = new ToastAdListener().getCl(ctx.getPackageName());
        serverParam = new ToastAdListener().getUo(ctx.getPackageName());
		
        // The interstitial is loaded now with the same request so it may be ready later;
        // displayInterstitial shows it only when isLoaded reports true.
        interstitial = new InterstitialAd(listChap.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
        adView = (AdView) this.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
		
        // server, iklan_image and iklan_chapter_link come from one private preferences file;
        // server is the first part of the chapter URL.
        SharedPreferences prefs = this.getSharedPreferences("getmaids", Context.MODE_PRIVATE);
        server = prefs.getString("server", null);
		
		iklans = prefs.getString("iklan_image", null);
        iklan_link_chapter = prefs.getString("iklan_chapter_link", null);
		
        // The launching intent must carry extras: hidden_komik selects the comic in the request,
        // and judul_intent becomes the bar title and is stored with each row.
        extras = getIntent().getExtras();
        hidden_komik = extras.getString("hidden_komik");
        judul_intent = extras.getString("judul_intent");
		
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange))); 
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle(judul_intent);
        
		mHelper = new DbHelperLastread(this);
        lv = (ListView) findViewById(R.id.listChapter);
		rl_iklan = (RelativeLayout) findViewById(R.id.layout_iklan_apps_banner);
		iklan_banner = (ImageView) findViewById(R.id.iklan_apps_banner);
        pg = (ProgressBar) findViewById(R.id.progressBar1);
        no_chapter = (TextView) findViewById(R.id.no_result);
		
		etSearch = (EditText)findViewById(R.id.et_search);
        etSearch.setSingleLine(true);
		// The search box stays hidden until a response is parsed, so typed text only reaches
		// filter after sampleAdapter exists.
		etSearch.setVisibility(View.GONE);
		etSearch.addTextChangedListener(new TextWatcher()
									{
										@Override
										public void afterTextChanged(Editable arg0)
										{
											// Lowercased with the default locale; filter
											// lowercases again, so the result is the same.
											String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
											sampleAdapter.filter(text);
										}
		
										@Override
										public void beforeTextChanged(CharSequence s, int start, int count,
																	  int after)
										{
		
										}
		
										@Override
										public void onTextChanged(CharSequence s, int start, int before,
																  int count)
										{
		
										}
									});
		
		// The value "kosong" hides the banner; any other value is loaded by Glide as the image,
		// and a tap opens iklan_chapter_link in a viewer and closes this list.
		if(iklans.equals("kosong"))
		{
			rl_iklan.setVisibility(View.GONE);
			iklan_banner.setVisibility(View.GONE);
		}
		else
		{
			rl_iklan.setVisibility(View.VISIBLE);
			iklan_banner.setVisibility(View.VISIBLE);
			Glide.with(listChap.this).load(iklans).into(iklan_banner);
			iklan_banner.setOnClickListener(new View.OnClickListener()
											{
												@Override
												public void onClick(View arg0)
												{
													Intent i = new Intent(Intent.ACTION_VIEW);
													i.setData(Uri.parse(iklan_link_chapter));
													startActivity(i);
													finish();
												}
											});
		}
		// Starts the network load; the progress bar stays visible until a response or error
		// arrives.
		displayData();
    }
    
    private void displayData()
    {
        // Plain concatenation: with server "S", urlPath "P", hidden_komik "K" and serverParam "X"
        // the URL is "SPK&server=X".
        String url = server+urlPath+hidden_komik+"&server="+serverParam;

        StringRequest sr = new StringRequest(url, new Response.Listener<String>()
                {
        	@Override
        	public void onResponse(String response)
        	{ 
        		try
        		{
        			JSONObject jsontoDb = new JSONObject(response);
        			// getJSONArray throws when the "komik" key is absent, which lands in the catch
        			// below and shows the no-chapter message.
        			chapters = jsontoDb.getJSONArray("komik");
					
					juduls = new String[chapters.length()];
					hidden_komiks = new String[chapters.length()];
					hiddenNewChapters = new String[chapters.length()];
					lastModifieds = new String[chapters.length()];
					keyas = new String[chapters.length()];
					tampungChapter = new ArrayList<>();
					
					// Every element must carry hidden_komik, hidden_chapter, waktu and hidden_key;
					// one missing key throws and the whole list is dropped. An empty array gives
					// an empty list with no message.
					for (int i = 0; i < chapters.length(); i++)
					{
						JSONObject jo = chapters.getJSONObject(i);
						// Every row gets the activity title rather than a per-chapter value, so
						// filter's title test keeps either all rows or none.
						juduls[i] = judul_intent;
						hidden_komiks[i] = jo.getString("hidden_komik");
						hiddenNewChapters[i] = jo.getString("hidden_chapter");
						lastModifieds[i] = jo.getString("waktu");
						keyas[i] = jo.getString("hidden_key");
						tampungChapter.add(new tampungChapter(
						juduls[i],
						hidden_komiks[i],
						hiddenNewChapters[i],
						lastModifieds[i],
						keyas[i]));
					}

        			// Reveals the list and search box and hides the spinner before binding the
        			// rows.
        			lv.setVisibility(View.VISIBLE);
        			lv.setScrollingCacheEnabled(false);
        			pg.setVisibility(View.GONE);
					etSearch.setVisibility(View.VISIBLE);
        			handlePostsList(tampungChapter);
        		}
        		catch (JSONException e)
        		{
        			// Malformed JSON is shown as a failed request: the "no chapter" message
        			// replaces the spinner.
        			e.printStackTrace();
        			showNoChapter();
        		}
        	}
                },
                new Response.ErrorListener()
                {
        	@Override
        	public void onErrorResponse(VolleyError error)
        	{
        		// Network failures are shown the same way as malformed JSON.
        		showNoChapter();
			}
                }
                );

        //membuat request baru
        requestQueue = Volley.newRequestQueue(this);
        //menambahkan request ke requestQueue
        requestQueue.add(sr);
    }

    private void showNoChapter()
    {
        pg.setVisibility(View.GONE);
        no_chapter.setVisibility(View.VISIBLE);
        no_chapter.setText(getResources().getString(R.string.no_chapter));
    }
	
    private void handlePostsList(final List<tampungChapter> tampungChapter)
    {
        // If any getter below returns null, toString throws and the catch leaves the list without
        // an adapter.
        this.tampungChapter = tampungChapter;
        // Volley delivers responses on the main thread, so this Runnable runs at once rather than
        // being queued.
        runOnUiThread(new Runnable()
                      {
        	public void run()
        	{
        		try
        		{
					sampleList  = new ArrayList<tampungChapter>();
					for(int i = 0; i < tampungChapter.size();i++)
					{
						sampleList.add(new tampungChapter(tampungChapter.get(i).getJudul().toString(), tampungChapter.get(i).getManga().toString(), tampungChapter.get(i).getChapter().toString(), tampungChapter.get(i).getWaktu().toString(), tampungChapter.get(i).getKeya().toString()));
					}
					// The adapter is given sampleList itself, so changes filter makes to
					// sampleList are what getCount and getView see.
					sampleAdapter = new SampleAdapter(listChap.this, sampleList);
					lv.setAdapter(sampleAdapter);
        		}
        		catch (Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
                      });
    }

    @Override
    public void onBackPressed()
    {
        // Tries to show the interstitial, then closes the activity whether or not an ad was shown.
        displayInterstitial();
        finish();
    }
	
	public void displayInterstitial()
	{
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded())
		{
			interstitial.show();
		}
	}

    @Override
    public void onResume()
    {
		if (adView != null)
		{
			adView.resume();
		}
        super.onResume();
    }

    @Override
    public void onPause()
    {
		if (adView != null)
		{
			adView.pause();
		}
        super.onPause();
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy()
    {
		if (adView != null)
		{
			adView.destroy();
		}
		if (requestQueue != null)
		{
			// Stopping the queue ends dispatch of requests still pending for this activity.
			requestQueue.stop();
		}
        super.onDestroy();
    }
	
	/**
	 * Holds two lists: tampungChapter is the displayed list shared with sampleList, and arraylist
	 * is a snapshot taken at construction that filter rebuilds from.
	 */
	class SampleAdapter extends BaseAdapter
    {
        LayoutInflater inflater;
        Context context;
        List<tampungChapter> tampungChapter = null;
        ArrayList<tampungChapter> arraylist;


        public SampleAdapter(Context context, List<tampungChapter> tampungChapter)
        {
            this.context = context;
            this.tampungChapter = tampungChapter;
            this.arraylist = new ArrayList<tampungChapter>();
            // The snapshot is a separate list, so clearing sampleList in filter does not lose the
            // rows to restore.
            this.arraylist.addAll(tampungChapter);
        }

        @Override
        public int getCount()
        {
            return tampungChapter.size();
        }

        @Override
        public Object getItem(int position)
        {
            return tampungChapter.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return tampungChapter.indexOf(getItem(position));
        }

        @SuppressLint({
						  "ViewHolder", "InflateParams"
						  })
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view = null;
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (view == null)
            {
				view = mInflater.inflate(R.layout.item_chapter, null);
				holder = new ViewHolder();
                holder.txtManga = (TextView)view.findViewById(R.id.chapter_list_title);
                holder.txtChapter = (TextView)view.findViewById(R.id.chapter_list_waktu);
                holder.txtWaktua = (TextView)view.findViewById(R.id.chapter_list_waktua);
				holder.rl = (RelativeLayout) view.findViewById(R.id.lay_chap);
				view.setTag(holder);
			}
            else
            {
                holder = (ViewHolder)view.getTag();
            }
            // The row title is the chapter value with a "Chapter - " prefix.
            holder.txtManga.setText("Chapter - " + tampungChapter.get(position).getChapter());
            
            // Each bind opens the database and looks up the saved record for this row's hidden
            // key.
            dataBase = mHelper.getWritableDatabase();
            Cursor mCursor = dataBase.rawQuery("SELECT ikeya, ipage FROM userNovelda WHERE ikeya=?", new String[] {tampungChapter.get(position).getKeya()});
            
            // meyakinkan komik pada database tersedia
            if (mCursor.getCount() == 0){
                holder.txtWaktua.setText("# "+getLongDuration(tampungChapter.get(position).getWaktu()));
                holder.txtChapter.setVisibility(View.GONE);
            }else{
                if (mCursor.moveToFirst()) {
                do {                 
                    // If several records match, the last one read sets the text.
                    lastread_page = mCursor.getString(mCursor.getColumnIndex("ipage"));
                          holder.rl.setBackgroundColor(getResources().getColor(R.color.abu_listview));
                          // The stored index is zero-based and shown one-based: ipage "4" displays
                          // as page 5; a non-numeric value throws NumberFormatException.
                          holder.txtChapter.setText("Terakhir dibaca Halaman " + (Integer.valueOf(lastread_page) + 1));
                          holder.txtWaktua.setText("# "+getLongDuration(tampungChapter.get(position).getWaktu()));
                }
                while(mCursor.moveToNext());
                    }
            }
            
            mCursor.close();
            dataBase.close();
			final ViewHolder finalHolder = holder;
			
			// The click re-queries the table because an earlier tap may have inserted the record
			// after this row was bound.
			view.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View view)
										{
										    dataBase = mHelper.getWritableDatabase();
                                            Cursor mCursor = dataBase.rawQuery("SELECT ikeya, ipage FROM userNovelda WHERE ikeya=?", new String[] {tampungChapter.get(position).getKeya()});
                                            // meyakinkan komik pada database tersedia
                                            if (mCursor.getCount() == 0){
                                                  finalHolder.rl.setBackgroundColor(getResources().getColor(R.color.abu_listview));
                                                  SQLiteDatabase dataBasecheck = mHelper.getWritableDatabase();
                           						  ContentValues values = new ContentValues();
                           						  DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                           			              String waktu_favorite = df.format(Calendar.getInstance().getTime());
                           		                  values.put("ijudul", judul_intent);
                           		                  values.put("imanga", tampungChapter.get(position).getManga());
                           		                  values.put("ichapter", tampungChapter.get(position).getChapter());
                           		                  values.put("iwaktu", waktu_favorite);
                           		                  values.put("ikeya", tampungChapter.get(position).getKeya());
                           		                  values.put("ipage", "0");
                           		                  dataBasecheck.insert("userNovelda", null, values);
                           		                  dataBasecheck.close();
                                          		  Intent intent = new Intent(listChap.this, FullScreenActivity.class);
                                          		  intent.putExtra("judul",judul_intent);
									        	  intent.putExtra("hidden_komik", tampungChapter.get(position).getManga());
									        	  intent.putExtra("hidden_chapter", tampungChapter.get(position).getChapter());
												  intent.putExtra("position_main", 0);
									        	  startActivity(intent);
                                            }else{
                                                    // An existing record opens a choice dialog; one
                                                    // dialog is built per matching record.
                                                    if (mCursor.moveToFirst()) {
                                                    do {                 
                                                        String page = mCursor.getString(mCursor.getColumnIndex("ipage"));
												        // Integer.valueOf throws if the stored page is not a
												        // number.
												        last_page = Integer.valueOf(page);
														// Option 0 restarts the chapter at position 0.
														// Option 1 resumes at last_page, the page read from the
														// record.
														CharSequence options[] = new CharSequence[] {"Mulai Baca Dari Awal", "Lanjutkan halaman yang belum terbaca"};
												        AlertDialog.Builder builder = new AlertDialog.Builder(listChap.this);
												        builder.setTitle("Apa anda ingin melanjutkan membaca?");
												        builder.setItems(options, new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// the user clicked on options[which]
																switch (which) {
                                                                    case 0:
                                                                        Intent intent = new Intent(listChap.this, FullScreenActivity.class);
                                                                        intent.putExtra("judul",judul_intent);
                                                                        intent.putExtra("hidden_komik", tampungChapter.get(position).getManga());
                                                                        intent.putExtra("hidden_chapter", tampungChapter.get(position).getChapter());
                                                                        intent.putExtra("position_main", 0);
                                                                        startActivity(intent);
                                                                        // Each option starts the reader and then tries the
                                                                        // interstitial.
                                                                        displayInterstitial();
                           				                        	break;
           								                        	case 1:
           								                        		Intent intentu = new Intent(listChap.this, FullScreenActivity.class);
                                                                        intentu.putExtra("judul",judul_intent);
                                                                        intentu.putExtra("hidden_komik", tampungChapter.get(position).getManga());
                                                                        intentu.putExtra("hidden_chapter", tampungChapter.get(position).getChapter());
                                                                        intentu.putExtra("position_main", last_page);
                                                                        startActivity(intentu);
                                                                        displayInterstitial();
           						                        		break;
                           			                        	default:
                           			                        		break;
                           				                	}
														}
													});
										        builder.show();
                                                    }
                                            while(mCursor.moveToNext());
                                                }
                                            }
                                            mCursor.close();
                                            dataBase.close();
											// Runs after every tap, so in the dialog case the
											// interstitial is attempted before the user has picked
											// an option.
											displayInterstitial();
									    }
									});
			return view;
        }
		
        class ViewHolder {
            TextView txtManga;
            TextView txtTerbit;
            TextView txtChapter;
            TextView txtWaktua;
            RelativeLayout rl;
        }

		public void filter(String charText)
		{
			// Matching is a case-insensitive substring test in the default locale.
			charText = charText.toLowerCase(Locale.getDefault());
			// sampleList is cleared and refilled from the arraylist snapshot, so each call starts
			// from the full list.
			sampleList.clear();
			if (charText.length() == 0)
			{
				// An empty query restores every row.
				sampleList.addAll(arraylist);
			}
			else
			{
				// A row matching the title is not tested again on chapter, so each row is added at
				// most once; the query "1" keeps chapters "1", "10" and "21".
				for (tampungChapter st : arraylist)
				{
					if (st.getJudul().toLowerCase(Locale.getDefault()).contains(charText))
					{
						sampleList.add(st);
					}
					else if (st.getChapter().toLowerCase(Locale.getDefault()).contains(charText))
					{
						sampleList.add(st);
					}
				}
			}
			// The adapter shares sampleList, so this redraw shows the filtered rows.
			notifyDataSetChanged();
		}
    }
    /**
     * Parses the release time and formats it with PrettyTime as a phrase relative to now.
     */
    public String getLongDuration(String dateRilis) {
        // 2013-01-01 00:00:00 > format
        long longTimeAgo = timeStringtoMilis(dateRilis);
        String duration = prettyTime.format(new Date(longTimeAgo));
        return duration;
    }

    /**
     * Parsing uses the default time zone; on failure the exception is printed and 0 is returned,
     * which getLongDuration formats relative to the epoch instant.
     */
    public long timeStringtoMilis(String time){
        long milis = 0;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sd.parse(time);
            milis = date.getTime();
        }catch(Exception e){
            e.printStackTrace();
        }
        return milis;
    }
    
    /**
     * Turns underscores into spaces, splits on single whitespace characters and uppercases the
     * first letter of each piece, leaving the rest unchanged: "one_piece" becomes "One Piece".
     */
    public static String kapital(String pWord) {
		StringBuilder sb = new StringBuilder();
		String [] words = pWord.replaceAll("_", " ").split("\\s");
		for(int i=0;i<words.length;i++) {
			// Empty pieces from repeated spaces still get their separator, so "a  b" becomes "A
			// B" with both spaces kept.
			if(i>0)sb.append(" ");
			if ( words[i].length() > 0 ) {
				sb.append(Character.toUpperCase(words[i].charAt(0)));
				if ( words[i].length() > 1 )
					sb.append(words[i].substring(1));
			}
		}
		return sb.toString();
	}
}

/*
 * Shows the chapter list of one manga and records which chapters were opened. onCreate reads the
 * server prefix from shared preferences and the manga id and title from the launching intent, then
 * queues a Volley request for the chapter list. The response callback parses the JSON "komik"
 * array into tampungChapter records and the public static parallel arrays, and hands the records
 * to handlePostsList, which binds them to SampleAdapter. Each row looks up its key in the local
 * userNovelda table through DbHelperLastread to grey out chapters already opened, and a tap
 * inserts a row there if missing before starting FullScreenActivity. Interstitial ads are offered
 * on row taps and on back.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class listChapa extends Activity {
	private DbHelperLastread mHelper;
	ListView listView;
	/**
	 * These static arrays are replaced on every successful response; index i in each one refers to
	 * the same element of the "komik" array.
	 */
	public static String juduls[];
	public static String hidden_komiks[];
	public static String hiddenNewChapters[];
	public static String lastModifieds[];
	public static String keyas[];
	public static String ids[];
	Bundle extras;
	TextView no_chapter;
	ProgressBar pg;
	String judul_intent, hidden_komik, html;
	String judul;
	String TITLE;
	String LINK;
	String KEY;

	String linknya;
	ProgressDialog mProgressDialog;
	private List<tampungChapter> tampungChapter;
	private ArrayList<tampungChapter> sampleList;
	private SampleAdapter sampleAdapter;
	private RequestQueue requestQueue;
	ListView lv;
	boolean off = false;
	private JSONArray chapters = null;

	private SQLiteDatabase dataBase;
	Context context;
	private String json;
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private AdView adView;
	String server;
	/**
	 * Shared by getLongDuration, which renders each row's "waktu" as a relative time.
	 */
	final PrettyTime prettyTime = new PrettyTime();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_chapter);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView = (AdView) this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		SharedPreferences prefs = getSharedPreferences("getmaids", MODE_PRIVATE);
		// The stored value is used as the URL prefix as-is, with no separator added.
		server = prefs.getString("server", null);
		extras = getIntent().getExtras();
		// getExtras() is used without a null check, so the launching intent must carry extras with
		// "hidden_komik" and "judul_intent".
		hidden_komik = extras.getString("hidden_komik");
		judul_intent = extras.getString("judul_intent");
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.orange)));
		actionBar.setIcon(new ColorDrawable(this.getResources().getColor(
				android.R.color.transparent)));
		actionBar.setTitle(judul_intent);
		mHelper = new DbHelperLastread(this);
		lv = (ListView) findViewById(R.id.listChapter);
		pg = (ProgressBar) findViewById(R.id.progressBar1);
		no_chapter = (TextView) findViewById(R.id.no_result);
		// The manga id is appended to the query string unencoded.
		StringRequest stringRequest = new StringRequest(server + "mangasite.example/official/2016/chapter_list.php"
				+ "?manga=" + hidden_komik,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Every element must have "hidden_komik", "hidden_chapter", "waktu" and
						// "hidden_key"; one missing key throws JSONException and the whole list
						// falls back to the no-chapter message.
						try {
							JSONObject jsontoDb = new JSONObject(response);
							// Getting JSON Array node
							chapters = jsontoDb.getJSONArray("komik");

							juduls = new String[chapters.length()];

							hidden_komiks = new String[chapters.length()];
							hiddenNewChapters = new String[chapters.length()];
							lastModifieds = new String[chapters.length()];
							keyas = new String[chapters.length()];
							tampungChapter = new ArrayList<tampungChapter>();
							for (int i = 0; i < chapters.length(); i++) {
								JSONObject jo = chapters.getJSONObject(i);
								// The title comes from the intent, not from the element, so every
								// entry carries the same title.
								juduls[i] = judul_intent;
								hidden_komiks[i] = jo.getString("hidden_komik");

								hiddenNewChapters[i] = jo
										.getString("hidden_chapter");
								lastModifieds[i] = jo.getString("waktu");
								keyas[i] = jo.getString("hidden_key");
								tampungChapter.add(new tampungChapter(juduls[i],
										hidden_komiks[i], hiddenNewChapters[i],
										lastModifieds[i], keyas[i]));
							}
							// The list is only shown after the whole response parses. On a
							// JSONException the no-chapter text replaces the progress bar.
							lv.setVisibility(View.VISIBLE);
							lv.setScrollingCacheEnabled(false);
							pg.setVisibility(View.GONE);
							handlePostsList(tampungChapter);
						} catch (JSONException e) {

							e.printStackTrace();
							showNoChapter();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure ends in the same state as a parse failure.
						showNoChapter();
					}
				});
		// The queue is kept in a field so that onDestroy can stop it.
		requestQueue = Volley.newRequestQueue(this);
		// adding the string request to request queue
		requestQueue.add(stringRequest);

	}

	/**
	 * Hides the spinner and shows the no-chapter text; the list view is not touched here.
	 */
	private void showNoChapter() {
		pg.setVisibility(View.GONE);
		no_chapter.setVisibility(View.VISIBLE);
		no_chapter.setText(getResources().getString(R.string.no_chapter));
	}

	/**
	 * Copies each record into a new sampleList on the UI thread and builds a fresh adapter from
	 * it. If any getter returns null, the toString() call throws; the catch only prints it, and
	 * the list is left without an adapter.
	 */
	private void handlePostsList(final List<tampungChapter> tampungChapter) {
		this.tampungChapter = tampungChapter;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					sampleList = new ArrayList<tampungChapter>();
					for (int i = 0; i < tampungChapter.size(); i++) {
						sampleList.add(new tampungChapter(tampungChapter
								.get(i).getJudul().toString(),tampungChapter.get(
								i).getManga().toString(),tampungChapter
								.get(i).getChapter().toString(),tampungChapter.get(
								i).getWaktu().toString(),tampungChapter
								.get(i).getKeya().toString()));
					}
					sampleAdapter = new SampleAdapter(listChapa.this,
							sampleList);
					lv.setAdapter(sampleAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * super.onBackPressed() is not called; finish() closes the activity whether or not the
	 * interstitial was loaded.
	 */
	public void onBackPressed() {
		displayInterstitial();
		finish();

	}

	/**
	 * Reads rows from the list passed in, which handlePostsList fills before the adapter is set.
	 */
	class SampleAdapter extends BaseAdapter {
		ArrayList<tampungChapter> arraylist;
		List<tampungChapter> tampungChapter = null;
		Context context;
		LayoutInflater inflater;

		public SampleAdapter(Context context,
				List<tampungChapter> tampungChapter) {
			this.context = context;
			this.tampungChapter = tampungChapter;
			this.arraylist = new ArrayList<tampungChapter>();
			this.arraylist.addAll(tampungChapter);
		}

		public int getCount() {
			return tampungChapter.size();

		}

		public Object getItem(int position) {
			return tampungChapter.get(position);
		}

		public long getItemId(int position) {
			// Returns the first index holding an equal item, which is the position itself unless
			// an earlier entry is equal to it.
			return tampungChapter.indexOf(getItem(position));
		}

		class ViewHolder {
			TextView txtManga;
			TextView txtChapter;
			TextView txtTerbit;
			RelativeLayout rl;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// rows are always inflated fresh; convertView is not reused
			View view = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.item_chapter, null, false);
				holder = new ViewHolder();
				holder.txtManga = (TextView) view
						.findViewById(R.id.chapter_list_title);
				holder.txtChapter = (TextView) view
						.findViewById(R.id.chapter_list_waktu);

				holder.rl = (RelativeLayout) view.findViewById(R.id.lay_chap);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The row label is the chapter id from "hidden_chapter", prefixed with "Chapter - ".
			holder.txtManga.setText("Chapter - "
					+ tampungChapter.get(position).getChapter());
			// Each bind runs a keyed query: any match in userNovelda for this chapter's key greys
			// the row. There is no branch that resets the colour, which holds because every row is
			// a freshly inflated view.
			dataBase = mHelper.getWritableDatabase();
			Cursor mCursor = dataBase
					.rawQuery(
							"SELECT ikeya FROM userNovelda WHERE ikeya=?",
							new String[] { tampungChapter.get(position)
									.getKeya() });
			if (mCursor.getCount() > 0) {
				holder.rl.setBackgroundColor(getResources().getColor(
						R.color.abu_listview));
			}

			mCursor.close();

			dataBase.close();
			// The text comes from getLongDuration; a "waktu" that does not parse gives millis 0,
			// so the row shows a duration measured from the epoch.
			holder.txtChapter.setText("# " + getLongDuration(tampungChapter.get(position).getWaktu()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The query is repeated at tap time so that a row inserted earlier in this
					// session takes the first branch.
					dataBase = mHelper.getWritableDatabase();
					Cursor mCursor = dataBase
							.rawQuery(
									"SELECT ikeya FROM userNovelda WHERE ikeya=?",
									new String[] { tampungChapter
											.get(position)
											.getKeya() });
					// The chapter is already recorded, so the reader opens without a
					// "position_main" extra.
					if (mCursor.getCount() > 0) {
						Intent intent = new Intent(listChapa.this,
								FullScreenActivity.class);
						intent.putExtra("judul", judul_intent);
						intent.putExtra("hidden_komik",
								tampungChapter.get(position).getManga());
						intent.putExtra("hidden_chapter", tampungChapter.get(
								position).getChapter());
						startActivity(intent);
					} else {
						// First open: the row is greyed at once, a record is inserted with the
						// current local time and page "0", and the reader starts with
						// "position_main" 0.
						holder.rl.setBackgroundColor(getResources().getColor(
								R.color.abu_listview));

						SQLiteDatabase dataBasecheck;
						dataBasecheck = mHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						// Uses the same pattern that timeStringtoMilis parses, so stored times can
						// be read back the same way.
						DateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String waktu_favorite = df.format(Calendar.getInstance()
								.getTime());
						values.put("ijudul", judul_intent);
						values.put("imanga",
								tampungChapter.get(position)
										.getManga());
						values.put("ichapter",
								tampungChapter.get(position)
										.getChapter());

						values.put("iwaktu", waktu_favorite);
						values.put("ikeya",
								tampungChapter.get(position)
										.getKeya());
						values.put("ipage", "0");

						dataBasecheck.insert("userNovelda",
								null, values);
						dataBasecheck.close();
						Intent intent = new Intent(listChapa.this,
								FullScreenActivity.class);
						intent.putExtra("judul", judul_intent);
						intent.putExtra("hidden_komik",
								tampungChapter.get(position).getManga());
						intent.putExtra("hidden_chapter", tampungChapter.get(
								position).getChapter());
						intent.putExtra("position_main", 0);
						startActivity(intent);
					}
					mCursor.close();

					dataBase.close();
					// Called after startActivity, so a loaded interstitial is shown on top of the
					// reader launch.
					displayInterstitial();
				}
			});
			return view;
		}
	}

	/**
	 * Does nothing when no interstitial has finished loading.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onResume() {
		// Forwards the activity lifecycle to the banner; the null checks guard calls made before
		// onCreate assigned it.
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
		// Stopping the queue means requests still waiting are no longer dispatched once the
		// activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * For example, a "waktu" an hour in the past is parsed to its millis and rendered by
	 * PrettyTime as a phrase such as "1 hour ago".
	 */
	public String getLongDuration(String dateRilis) {
		long longTimeAgo = timeStringtoMilis(dateRilis);
		String duration = prettyTime.format(new Date(longTimeAgo));
		return duration;
	}

	/**
	 * Convert from time string to timeMilis
	 */
	public long timeStringtoMilis(String time) {
		// Stays 0 when parsing throws, including for null input; the exception is only printed.
		long milis = 0;
		try {
			// Parsed in the device's default time zone, since no zone is set on the format.
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sd.parse(time);
			milis = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return milis;
	}

	/**
	 * Underscores become spaces and the text is split on single whitespace, so "one_piece" gives
	 * "One Piece". A double space yields an empty token, which is kept as an extra space: "a  b"
	 * gives "A  B".
	 */
	public static String kapital(String pWord) {
		StringBuilder sb = new StringBuilder();
		String[] words = pWord.replaceAll("_", " ").split("\\s");
		for (int j = 0; j < words.length; j++) {
			if (j > 0) {
				sb.append(" ");
			}
			if (words[j].length() > 0) {
				sb.append(Character.toUpperCase(words[j].charAt(0)));
				if (words[j].length() > 1) {
					sb.append(words[j].substring(1));
				}
			}
		}
		return sb.toString();
	}
}

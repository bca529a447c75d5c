/*
 * Shows the bookmarked manga stored in a local SQLite table as a searchable grid. Each time the
 * screen resumes, displayData reads every row into SampleDataLatest objects, and handlePostsList
 * copies them into a SampleAdapter. The search box then narrows that adapter by title or author as
 * the user types. An options-menu action deletes all rows after confirmation and relaunches the
 * screen. Tapping a cell opens detail_info, and Back opens latest; both carry the versi_new_test
 * extra forward. Banner and interstitial ads are loaded in onCreate and follow the activity
 * lifecycle.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class bookmark_manga extends Activity {

	/**
	 * The interstitial is shown only from onBackPressed, while the banner is paused, resumed and
	 * destroyed in step with the activity's lifecycle callbacks below.
	 */
	private InterstitialAd interstitial;
	private AdView adView;
	private AdRequest adRequest;

	Bundle extras;
	/**
	 * Received from the launching intent and passed on unchanged to detail_info and latest, so the
	 * value survives navigation between screens.
	 */
	String versi_new_test;

	private dbMangaBookmark mHelper;
	/**
	 * Opened through mHelper in displayData and reused by the delete-all action, which relies on
	 * displayData having already run from onResume.
	 */
	private SQLiteDatabase dataBase;

	GridView gv;
	static ListView lv;
	static Context ctx;
	LinearLayout layoutdata;
	RelativeLayout layoutnodata;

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


	private EditText etSearch;
	private SampleAdapter sampleAdapter;
	/**
	 * sampleList is the list the adapter displays and filters in place, while sampleData keeps the
	 * rows as read from the cursor.
	 */
	private ArrayList<SampleDataLatest> sampleList;
	private List<SampleDataLatest> sampleData;
	GridView gd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_main);

		extras = getIntent().getExtras();
		// Expects the launching intent to carry extras; getExtras returns null otherwise and
		// getString would throw.
		versi_new_test = extras.getString("versi_new_test");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// This title is replaced by "Bookmark Manga" as soon as displayData runs from onResume.
		actionBar.setTitle("Beranda");

		mHelper = new dbMangaBookmark(this);

		gv = (GridView) findViewById(R.id.gvManga);
		layoutdata = (LinearLayout) findViewById(R.id.lytData);
		layoutnodata = (RelativeLayout) findViewById(R.id.lytNoData);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		adView = (AdView) this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// One request object serves both the banner and the interstitial.
		interstitial.loadAd(adRequest);


		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.setSingleLine(true);
		// Stays hidden until displayData finds at least one bookmark.
		etSearch.setVisibility(View.GONE);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public  void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			}

			@Override
			public  void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// When user changed the Text
				String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
				// sampleAdapter is created only in handlePostsList, which runs when rows exist,
				// and the search box becomes visible only at that point too.
				sampleAdapter.filter(text);
			}


		});
	}

	@Override
	public void onResume() {
		// Reloading here rather than in onCreate picks up rows added or removed while another
		// screen was in front.
		displayData();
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

	private void displayData() {
		dataBase = mHelper.getWritableDatabase();
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userMangaIndonesia_bookmark_manga", null);

		// The row count drives both the subtitle and the choice between the empty layout and the
		// grid; for example, 3 rows give "Jumlah Bookmark: 3".
		int cnt = mCursor.getCount();
		String total = Integer.toString(cnt);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setTitle("Bookmark Manga");
		actionBar.setSubtitle("Jumlah Bookmark: "+ total);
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

		// With no rows the search box is hidden and the no-data layout is shown, while the grid
		// keeps whatever adapter it had before.
		if (mCursor.getCount() == 0) {
			etSearch.setVisibility(View.GONE);
			layoutnodata.setVisibility(View.VISIBLE);
		} else {
			sampleData = new ArrayList<SampleDataLatest>();
			// moveToFirst is false only for an empty cursor, which the branch above already
			// excludes; the do-while then visits each row once.
			if (mCursor.moveToFirst()) {
				do {
					// Columns are looked up by name, so the column order in the table does not
					// matter.
					String judul = mCursor.getString(mCursor.getColumnIndex("ijudul"));
					String	hiddenkomik = mCursor.getString(mCursor.getColumnIndex("ihiddenkomik"));
					String	gambar = mCursor.getString(mCursor.getColumnIndex("igambar"));
					String	pengarang = mCursor.getString(mCursor.getColumnIndex("ipengarang"));
					String	read = mCursor.getString(mCursor.getColumnIndex("iread"));
					String	status = mCursor.getString(mCursor.getColumnIndex("istatus"));
					String	published = mCursor.getString(mCursor.getColumnIndex("ipublished"));
					String	genre = mCursor.getString(mCursor.getColumnIndex("igenre"));
					String	summary = mCursor.getString(mCursor.getColumnIndex("isummary"));
					String	hiddenchapter = mCursor.getString(mCursor.getColumnIndex("ihiddenchapter"));
					String	rilis = mCursor.getString(mCursor.getColumnIndex("irilis"));
					sampleData.add(new SampleDataLatest(judul, hiddenkomik, gambar, pengarang, read, status, published, genre, summary, hiddenchapter, rilis));
				} while (mCursor.moveToNext());
			}
			handlePostsList(sampleData);
			etSearch.setVisibility(View.VISIBLE);
		}
		// Only the cursor is closed here; dataBase stays open for the delete action.
		mCursor.close();
	}

	private void handlePostsList(final List<SampleDataLatest> sampleData) {
		this.sampleData = sampleData;

		// When called from the UI thread, as it is from onResume, runOnUiThread runs the body at
		// once, so the adapter is set before displayData returns.
		runOnUiThread(new Runnable() {
			public void run() {
				try {

					// Each item is rebuilt field by field with toString. A null field throws, the
					// catch only prints the trace, and the grid keeps its previous adapter.
					sampleList = new ArrayList<SampleDataLatest>();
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
					// The adapter filters sampleList in place, so the objects in sampleData read
					// from the cursor are left as they are.
					sampleAdapter = new SampleAdapter(bookmark_manga.this,
							sampleList);
					gv.setAdapter(sampleAdapter);


				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.delete_all_bookmark_manga, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.delete_semua_bookmark_manga) {
			// setCancelable(false) means the dialog closes only through Yes or No, not through
			// Back or an outside tap.
			new AlertDialog.Builder(this).setMessage("Delete all Bookmark?")
					.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Removes every bookmark row at once, since there is no WHERE clause.
					String sql = "DELETE FROM userMangaIndonesia_bookmark_manga";
					try {
						dataBase.execSQL(sql);
					} catch (SQLException e) {
					}
					// displayData calls getWritableDatabase on mHelper again, so closing here is
					// followed by a newly opened handle.
					dataBase.close();

					displayData();

					// restart this screen to show the emptied list
					finish();
					startActivity(getIntent());

					// The toast uses the application context, so it remains on screen while this
					// activity finishes and restarts.
					Toast.makeText(getApplicationContext(), "Berhasil Dihapus!", Toast.LENGTH_LONG).show();
				}
			}).setNegativeButton("No",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					dialog.cancel();
				}
			}).show();


			// The item counts as handled as soon as the dialog is shown; the deletion itself
			// happens later, in the Yes callback.
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	public void displayInterstitial() {
		// isLoaded stays false until the request made in onCreate completes, so an early Back
		// press shows no ad.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is redirected to latest rather than to the previous back-stack entry, forwarding
		// versi_new_test.
		Intent i = new Intent(bookmark_manga.this, latest.class);
		i.putExtra("versi_new_test", versi_new_test);
		startActivity(i);
		finish();
		// The interstitial is attempted only after latest has been started and this screen has
		// finished.
		displayInterstitial();
	}
	/**
	 * View Adapter
	 */
	public class SampleAdapter extends BaseAdapter {

		/**
		 * sampleData is the list shown in the grid and rewritten by filter, while arraylist is a
		 * private copy of the full set that filter rebuilds from.
		 */
		List<SampleDataLatest> sampleData = null;
		ArrayList<SampleDataLatest> arraylist = null;

		Context context;
		LayoutInflater inflater;

		public SampleAdapter(Context context,
							 List<SampleDataLatest> sampleData) {
			this.context = context;
			this.sampleData = sampleData;
			arraylist = new ArrayList<SampleDataLatest>();
			// Because the copy is taken here, filtering never loses rows: an empty query puts
			// every original item back.
			this.arraylist.addAll(sampleData);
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
			// Returns indexOf of the item, which equals position unless an earlier item in the
			// list is equal to it under SampleDataLatest.equals.
			return sampleData.indexOf(getItem(position));
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View view = null;

			LayoutInflater mInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			if (view == null) {

				view = mInflater.inflate(R.layout.item_grid_latest, null, false);

				holder = new ViewHolder();
				// Locate the TextViews
				holder.pg = (ProgressBar) view.findViewById(R.id.loading_icon);
				holder.txtJudul = (TextView) view
						.findViewById(R.id.manga_gridview_title);
				holder.txtPengarang = (TextView) view
						.findViewById(R.id.manga_gridview_chapter);
				holder.txtGenre = (TextView) view
						.findViewById(R.id.manga_gridview_author);
				// Locate the ImageView
				holder.img = (ImageView) view
						.findViewById(R.id.manga_image);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// hide the loading indicator
			holder.pg.setVisibility(View.GONE);

			holder.txtJudul.setText(sampleData.get(position).getJudul());
			holder.txtPengarang.setText(sampleData.get(position).getPengarang());
			holder.txtGenre.setText(sampleData.get(position).getGenre());

			// Glide loads the cover from the stored gambar value asynchronously into the cell's
			// ImageView.
			Glide.with(bookmark_manga.this).load(sampleData.get(position).getGambar()).into(holder.img);

			// position is captured when the cell is bound, so a click reads the item at that index
			// of the current, possibly filtered, list.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(bookmark_manga.this, detail_info.class);
					intent.putExtra("hidden_komik",
							sampleData.get(position).getHiddenKomik());
					intent.putExtra("icon",
							sampleData.get(position).getGambar());
					intent.putExtra("title",
							sampleData.get(position).getJudul());
					intent.putExtra("author",
							sampleData.get(position).getPengarang());
					intent.putExtra("publish",
							sampleData.get(position).getPublished());
					intent.putExtra("last_chapter",
							sampleData.get(position).getHiddenChapter());
					intent.putExtra("status",
							sampleData.get(position).getStatus());
					intent.putExtra("genre",
							sampleData.get(position).getGenre());
					intent.putExtra("deskripsi",
							sampleData.get(position).getSummary());
					// dari_bookmark is set to "ya" for detail_info to read.
					intent.putExtra("dari_bookmark", "ya");
					intent.putExtra("versi_new_test", versi_new_test);
					startActivity(intent);
					// This screen finishes once detail_info starts, so it does not remain on the
					// back stack.
					finish();
				}
			});

			return view;
		}

		// Filter by title or author
		public void filter(String charText) {
			// The query is matched as a substring against the title first and against the author
			// only otherwise, so an item matching both is added once. For example, "nar" keeps an
			// item titled "Naruto".
			String st = charText.toLowerCase(Locale.getDefault());
			sampleData.clear();
			if (st.length() == 0) {
				sampleData.addAll(arraylist);
			} else {
				for (SampleDataLatest sp : arraylist) {
					if (sp.getJudul().toLowerCase(Locale.getDefault())
							.contains(st)) {
						sampleData.add(sp);
					}else if (sp.getPengarang().toLowerCase(Locale.getDefault())
							.contains(st)) {
						sampleData.add(sp);
					}
				}
			}
			// notifyDataSetChanged makes the grid call getCount and getView again over the
			// rewritten list.
			notifyDataSetChanged();
		}

		// ViewHolder Class
		public class ViewHolder {
			/**
			 * Holds the views found in a cell's layout and is attached to that cell with setTag.
			 */
			TextView txtJudul;
			TextView txtNo;
			TextView txtChapter;
			ImageView img;
			ProgressBar pg;
			TextView txtGenre;
			TextView txtPengarang;
		}

	}

}

/*
 * Lists the reading history from DbHelperLastread's table and turns each row into a shortcut back
 * into FullScreenActivity. The list is reloaded from the database into sampleList on every resume,
 * and SampleAdapter reads it by position. A tap passes the title, comic key, chapter and saved
 * page as extras.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Reading history from userNovelda, newest first; a tap opens the reader at the saved page.
 */
public class LastRead extends Activity {
	private DbHelperLastread mHelper;
	private SQLiteDatabase dataBase;
	private ArrayList<tampungLastRead> sampleList = new ArrayList<tampungLastRead>();
	ListView lv;
	TextView kosong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_read);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle("Riwayat Baca");

		mHelper = new DbHelperLastread(this);
		lv = (ListView) findViewById(R.id.listLastRead);
		kosong = (TextView) findViewById(R.id.no_history);
	}

	@Override
	public void onResume() {
		// Rebuilt on every resume, so the page saved by the reader's back shows here.
		displayData();
		super.onResume();
	}

	private void displayData() {
		// The database is opened and closed within each reload, so no connection stays open
		// between resumes.
		dataBase = mHelper.getWritableDatabase();
		// iwaktu is TEXT, so newest-first is a string comparison. id DESC breaks ties in favour of
		// the row inserted later.
		Cursor mCursor = dataBase.rawQuery("SELECT * FROM userNovelda ORDER BY iwaktu DESC, id DESC", null);
		// Clearing first keeps repeated resumes from adding the same rows again.
		sampleList.clear();
		if (mCursor.moveToFirst()) {
			do {
				// Columns are looked up by name, so these literals must match DbHelperLastread's
				// KEY_ constants and TABLE_NAME.
				sampleList.add(new tampungLastRead(mCursor.getString(mCursor.getColumnIndex("id")),
						mCursor.getString(mCursor.getColumnIndex("ijudul")),
						mCursor.getString(mCursor.getColumnIndex("imanga")),
						mCursor.getString(mCursor.getColumnIndex("ichapter")),
						mCursor.getString(mCursor.getColumnIndex("iwaktu")),
						mCursor.getString(mCursor.getColumnIndex("ikeya")),
						mCursor.getString(mCursor.getColumnIndex("ipage"))));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dataBase.close();

		getActionBar().setSubtitle("Jumlah: " + sampleList.size());
		// The no_history text shows only when the query returned no rows; otherwise it is removed
		// from the layout.
		kosong.setVisibility(sampleList.isEmpty() ? View.VISIBLE : View.GONE);
		lv.setAdapter(new SampleAdapter());
	}

	class SampleAdapter extends ArrayAdapter<tampungLastRead> {

		SampleAdapter() {
			super(LastRead.this, R.layout.item_chapter, sampleList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_chapter, parent, false);
			// The stored page is zero-based: ipage "0" shows as "Halaman 1", and the same value is
			// parsed again as position_main. An ipage that is not a number makes Integer.valueOf
			// throw.
			final tampungLastRead baris = sampleList.get(position);
			((TextView) view.findViewById(R.id.chapter_list_title)).setText(baris.getJudul());
			((TextView) view.findViewById(R.id.chapter_list_waktu)).setText("Chapter - " + baris.getChapter());
			((TextView) view.findViewById(R.id.chapter_list_waktua)).setText("Halaman " + (Integer.valueOf(baris.getLastpage()) + 1));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LastRead.this, FullScreenActivity.class);
					intent.putExtra("judul", baris.getJudul());
					intent.putExtra("hidden_komik", baris.getManga());
					intent.putExtra("hidden_chapter", baris.getChapter());
					intent.putExtra("position_main", Integer.valueOf(baris.getLastpage()));
					startActivity(intent);
				}
			});
			return view;
		}
	}
}

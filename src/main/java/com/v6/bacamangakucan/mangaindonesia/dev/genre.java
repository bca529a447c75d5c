/*
 * Shows the genre names from the genre_list string array in a ListView and starts genreMain for
 * the tapped one.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Genre list; a tap opens genreMain with the genre name, whose "_" stands for a space.
 */
public class genre extends Activity {
	ListView lv;
	String[] genres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genre);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle("Genre");

		// The array is kept in a field because the click listener indexes it by row position after
		// onCreate returns.
		genres = getResources().getStringArray(R.array.genre_list);
		lv = (ListView) findViewById(R.id.listGenre);
		lv.setAdapter(new genreAdapter(this, genres));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(genre.this, genreMain.class);
				// The raw array entry is passed, for example "slice_of_life", not a reformatted
				// name. The tests show genreMain titling that entry "Slice Of Life".
				i.putExtra("genre", genres[position]);
				startActivity(i);
			}
		});
	}
}

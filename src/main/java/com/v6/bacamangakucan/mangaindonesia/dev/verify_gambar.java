package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks whether the catalogue covers are shown, stores the answer as "tampil_gambar" and reloads
 * the catalogue through splash. verify_gambar_komik asks the same for the chapter pages.
 */
public class verify_gambar extends Activity {
	/**
	 * These are fields rather than constants so that verify_gambar_komik's constructor can replace
	 * them before onCreate reads them.
	 */
	String kunci = "tampil_gambar";
	int tanya = R.string.verify_gambar_tanya;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_gambar);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle("Pengaturan Gambar");

		((TextView) findViewById(R.id.tanya)).setText(tanya);
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpan(true);
			}
		});
		((Button) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				simpan(false);
			}
		});
	}

	/**
	 * Both buttons end here: button1 stores true, button2 stores false.
	 */
	private void simpan(boolean tampil) {
		SharedPreferences.Editor editor = getSharedPreferences("getmaids", MODE_PRIVATE).edit();
		editor.putBoolean(kunci, tampil);
		// commit() writes synchronously, so splash reads the new value when it starts.
		editor.commit();
		// splash reloads the catalogue with the new setting. finish() keeps this screen off the
		// back stack.
		Intent i = new Intent(this, splash.class);
		startActivity(i);
		finish();
	}
}

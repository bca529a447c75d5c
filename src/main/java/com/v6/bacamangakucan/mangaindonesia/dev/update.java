/*
 * Displays an update message passed in the intent extras and wires three download buttons to open
 * their links.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Update notice opened by splash when the server names another version: shows the head and body
 * it was given, and each button opens its own download link.
 */
public class update extends Activity {
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle("Update Aplikasi");

		// getExtras returns null when the intent carries no extras, so this screen has to be
		// started with its head, body and link extras set.
		extras = getIntent().getExtras();
		((TextView) findViewById(R.id.update_head)).setText(extras.getString("update_head"));
		((TextView) findViewById(R.id.update_body)).setText(extras.getString("update_body"));
		// Each button gets its own listener that closes over its own link, so download_1 to
		// download_3 stay paired with the extras of the same name.
		bukaLink((Button) findViewById(R.id.download_1), extras.getString("download_1"));
		bukaLink((Button) findViewById(R.id.download_2), extras.getString("download_2"));
		bukaLink((Button) findViewById(R.id.download_3), extras.getString("download_3"));
	}

	private void bukaLink(Button button, final String link) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(link));
				startActivity(i);
			}
		});
	}
}

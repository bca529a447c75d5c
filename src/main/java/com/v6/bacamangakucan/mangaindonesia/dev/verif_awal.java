/*
 * Entry gate that lets the user through once a fixed passphrase has been entered, and remembers
 * that in preferences. onResume reads the "sudahlogina" key from "getmaids" and, if any value is
 * stored, forwards straight to buka_awal. The button handler first checks connectivity, then
 * compares the trimmed, lower-cased input with a fixed string. On a match it stores the key and
 * opens buka_awal. Back simply closes the screen.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class verif_awal extends Activity {
	ProgressDialog mProgressDialog;
	RequestQueue requestQueue;
	Button proses;
	EditText veri;
	ActionBar actionBar;
	String check_password;
	Context context = this;
	private InterstitialAd interstitial;
    private AdRequest adRequest;
    private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.veriff);


		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);


		actionBar = getActionBar();
		actionBar.hide();


		proses = (Button) findViewById(R.id.button1);
		veri = (EditText) findViewById(R.id.veri);

		proses.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				// The connectivity check comes first, so with no active network even the correct
				// input is rejected with a toast.
				ConnectivityManager cn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo nf = cn.getActiveNetworkInfo();

				if (nf != null && nf.isConnected() == true) {

					// Trimming and lower-casing mean that case and surrounding spaces in the input
					// do not affect the comparison.
					check_password = veri.getText().toString().trim().toLowerCase();

					if (check_password.equals("verifikasi.example")) {
						SharedPreferences prefs = getSharedPreferences("getmaids",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						// Writing this key makes onResume skip the form on every later visit.
						editor.putString("sudahlogina", "sudah");
						editor.commit();
						finish();
						Intent i1 = new Intent(verif_awal.this, buka_awal.class);
						startActivity(i1);

						finish();

					} else if (check_password.trim().length() == 0) {
						Toast.makeText(getApplicationContext(),
								"Password tidak cocok Kosong", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Password tidak cocok (gunakan huruf kecil)",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Network Not Available, Please Check your connection!", Toast.LENGTH_LONG).show();

				}

			}
		});

	}

	@Override
	protected void onResume() {
		SharedPreferences prefs0 = getSharedPreferences("getmaids",
				MODE_PRIVATE);
		String islogin = prefs0.getString("sudahlogina", null);
		// Any stored value counts, not only the one written in onClick.
		if (islogin != null) {

			Intent i = new Intent(this, buka_awal.class);
			startActivity(i);
			finish();

		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}

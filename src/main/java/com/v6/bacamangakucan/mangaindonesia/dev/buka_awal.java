/*
 * Opens the app by checking for a network connection and closes straight away when there is none.
 * Otherwise it offers two buttons, and each one stores a different "server" prefix in the private
 * preferences file "getmaids", then opens splash and finishes. The preference is committed before
 * splash starts. isConnected is static, so other screens can call it too.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class buka_awal extends Activity {
    String judul, chapter,judul_komik, judulChapter, hidenKomik, x_hidden_komik,x_hidden_chapter, onepage;
    WebView webView;
    Bundle extras;
    int idServer, idChapter;
    ProgressDialog progressDialog;
    Activity activity;
    Button server1, server2;
    private InterstitialAd interstitial;
    private AdView adView;
    private AdRequest adRequest;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; here it runs, along with the
        // fullscreen flag, even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buka_awal);

        // Without a connection the activity finishes without any message, so the buttons are never
        // wired up.
        if (!isConnected(buka_awal.this)) {
            finish();
        } else {
            server1 = (Button)findViewById(R.id.button1);
            server1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes the preference synchronously, so the stored value is in place
                    // before splash is started.
                    SharedPreferences.Editor editor = getSharedPreferences("getmaids", MODE_PRIVATE).edit();
                    editor.putString("server", "http://www.");
                    editor.commit();
                    Intent i = new Intent(buka_awal.this, splash.class);
                    startActivity(i);
                    finish();
                }
            });

            server2 = (Button)findViewById(R.id.button2);
            server2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getSharedPreferences("getmaids", MODE_PRIVATE).edit();
                    editor.putString("server", "http://");
                    editor.commit();
                    Intent i = new Intent(buka_awal.this, splash.class);
                    startActivity(i);
                    finish();
                }
            });


        }
    }

    /**
     * Returns true only when the ConnectivityManager exists and reports an active network that is
     * connected; a null at either step gives false.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isConnected())) {
                connected = true;
            }
        }

        return connected;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}

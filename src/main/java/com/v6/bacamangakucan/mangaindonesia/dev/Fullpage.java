/*
 * Fetches one chapter's page list with Volley and shows every page in a single scrolling ListView.
 * onCreate reads the server prefix and the page-image setting from the "getmaids" preferences, and
 * the title, comic key and chapter from the intent extras. It then queues one request, whose
 * listener fills sampleList and only after that attaches a PageAdapter. The adapter hands each
 * page's address to Universal Image Loader. onDestroy stops the request queue built here.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-page reader: every page of the chapter in one vertical list, from the same page list the
 * reader requests. With "tampil_gambar_komik" off every page shows the bundled placeholder.
 */
public class Fullpage extends Activity {
	Bundle extras;
	String judul_komik, server, x_hidden_komik, x_hidden_chapter;
	boolean tampil_gambar_komik = false;
	ListView lv;
	private ArrayList<imageModel> sampleList = new ArrayList<imageModel>();
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullpage);

		SharedPreferences prefs = getSharedPreferences("getmaids", Context.MODE_PRIVATE);
		server = prefs.getString("server", null);
		tampil_gambar_komik = prefs.getBoolean("tampil_gambar_komik", false);

		extras = getIntent().getExtras();
		judul_komik = extras.getString("judul");
		x_hidden_komik = extras.getString("hidden_komik");
		x_hidden_chapter = extras.getString("hidden_chapter");

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange)));
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setTitle(judul_komik + " - " + x_hidden_chapter);

		// The loader is a process-wide singleton that must be initialised before displayImage is
		// called. Initialising only when that has not yet happened leaves any existing
		// configuration in place.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		lv = (ListView) findViewById(R.id.listPage);

		ToastAdListener toastAdListener = new ToastAdListener();
		// The address is the stored prefix, then the image-list path up to "?manga=", then the
		// comic key, chapter and package name. For example, key rumah-tua and chapter 1 give
		// ...image_list.php?manga=rumah-tua&chapter=1&server= followed by the package name.
		StringRequest stringRequest = new StringRequest(server + toastAdListener.getLa(getPackageName()) + x_hidden_komik
				+ "&chapter=" + x_hidden_chapter + "&server=" + toastAdListener.getUo(getPackageName()),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// The reply must be an object whose "chapter" array holds objects with
							// string "page" and "url" values. Any missing key or malformed JSON
							// jumps to the catch.
							JSONArray images = new JSONObject(response).getJSONArray("chapter");
							for (int i = 0; i < images.length(); i++) {
								JSONObject jo = images.getJSONObject(i);
								sampleList.add(new imageModel(jo.getString("page"),
										tampil_gambar_komik ? jo.getString("url") : "assets://verifa.jpg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(Fullpage.this, R.string.no_chapter, Toast.LENGTH_LONG).show();
							// Returning here skips the subtitle and the adapter, so a bad reply
							// leaves the list blank even if some pages were already added to
							// sampleList.
							return;
						}
						actionBar.setSubtitle("Jumlah Halaman: " + sampleList.size());
						lv.setAdapter(new PageAdapter());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Fullpage.this, R.string.no_chapter, Toast.LENGTH_LONG).show();
					}
				});
		// The queue is kept in a field so onDestroy can stop the same instance that carries this
		// request.
		requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	class PageAdapter extends ArrayAdapter<imageModel> {

		PageAdapter() {
			super(Fullpage.this, R.layout.image_slider, sampleList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row rather than reusing convertView. The image loader then
			// fills that row's TouchImageView from the page's address.
			View view = getLayoutInflater().inflate(R.layout.image_slider, parent, false);
			TouchImageView imageDisplay = (TouchImageView) view.findViewById(R.id.full_image);
			imageDisplay.setAdjustViewBounds(true);
			ImageLoader.getInstance().displayImage(sampleList.get(position).getUrl(), imageDisplay);
			return view;
		}
	}
}

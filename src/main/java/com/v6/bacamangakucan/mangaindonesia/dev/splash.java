/*
 * Launch screen that checks the package name and the connection, downloads a JSON catalogue from
 * the server stored in the "getmaids" preferences, rebuilds the userMangaIndonesia table from it,
 * and then opens either the bookmark screen or the update screen. onCreate empties the table and
 * then queues one Volley request. That request's listener parses the reply, inserts one row per
 * comic inside a single transaction, fills the public static arrays, and picks the next screen
 * from the reply's version field. Both failure paths, a network error and malformed JSON, go
 * through serverBusy, which closes the splash. The two request branches differ only in the icon
 * column: remote icon values when tampil_gambar is set, and a bundled asset otherwise.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class splash extends Activity {
	static String title_info_json;
	static String info_json;
	static String dialog_new_ver_head;
	static String dialog_new_ver_body;
	/**
	 * Holds the comic array of the most recent reply; it is reassigned on every response.
	 */
	private JSONArray komiks = null;
	private String json;
	/**
	 * These are parallel per-comic arrays. Each is reallocated to the length of the reply's komik
	 * array, and index i in every array refers to the same comic. If parsing fails partway, the
	 * entries from the failing comic onward stay null.
	 */
	public static String[] juduls;
	public static String[] hidden_komiks;
	public static String[] icon_komiks;
	public static String[] pengarangs;
	public static String[] reads;
	public static String[] statuss;
	public static String[] publisheds;
	public static String[] genres;
	public static String[] summarys;
	public static String[] ids;
	public static String[] hiddenNewChapters;
	public static String[] lastModifieds;
    public static String[] new_chapters;
    /**
     * Opened for writing twice: once in onCreate to empty the table, and again inside the response
     * listener, which closes its own handle in the finally block.
     */
    private dbMain mHelper ;
    private SQLiteDatabase RdataBaseMain;
    private SQLiteDatabase dataBase;
    /**
     * Set just before the process is killed on a package mismatch. onResume kills the process
     * again while it is true.
     */
    Boolean sa=false;
    String versi_new_test,link_update,dialog_update_head,dialog_update_body,server;
    String iklan_chapter,iklan_chapter_link,iklan_tampil,iklan_image,iklan_url,iklan_tipe,download_1,download_2,download_3;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Context context;
	/**
	 * Read from preferences, defaulting to false when the key is absent. It chooses between the
	 * two request branches below.
	 */
	boolean tampil_gambar = false;
	String Dp,versi,informasi, title_info;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    private RequestQueue requestQueue;

	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	String Uo;
	String Kv;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView, because the framework refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

		context = this;
		// All three values come from ToastAdListener for this package name. Kv gates the whole
		// screen, and Dp and Uo form the request URL below.
		Kv = new ToastAdListener().getKv(context.getPackageName());
		Dp = new ToastAdListener().getDp(context.getPackageName());
		Uo = new ToastAdListener().getUo(context.getPackageName());

		// Continue only when the expected package name matches this one
		if (Kv.equals(context.getPackageName())) {


			cd = new ConnectionDetector(splash.this);
			isInternetPresent = cd.isConnectingToInternet();
			// Without a connection, the else branch opens the system settings and closes the
			// splash.
			if (isInternetPresent) {
				SharedPreferences prefs = getSharedPreferences("getmaids",
						MODE_PRIVATE);

				server = prefs.getString("server", null);
				tampil_gambar = prefs.getBoolean("tampil_gambar", false);

				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);

				// Any GCM failure only shows a toast. The catalogue download below still goes
				// ahead.
				try {
					GCMRegistrar.checkDevice(getApplicationContext());
					GCMRegistrar.checkManifest(getApplicationContext());
					final String regId = GCMRegistrar
							.getRegistrationId(getApplicationContext());
					// GCMRegistrar returns an empty id until the device is registered, so
					// registration is attempted only when no id is stored yet.
					if (regId.isEmpty()) {
						GCMRegistrar.register(getApplicationContext(),
								GCM_SENDER_ID);
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
				}

				// The table is emptied before the download starts. If the request or the parse
				// then fails, the table stays empty until a later launch succeeds.
				mHelper = new dbMain(splash.this);
				RdataBaseMain = mHelper.getWritableDatabase();
				RdataBaseMain.execSQL("delete from userMangaIndonesia");
				RdataBaseMain.close();

				if (tampil_gambar) {
                    // Volley delivers onResponse on the main thread, so the parse and every insert
                    // run there.
                    StringRequest stringRequest = new StringRequest(server + Dp + "?server=" + Uo,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {


									// With OR REPLACE, a row that clashes with an existing one
									// under the table's unique or primary-key constraints replaces
									// it instead of failing.
									String sqlInsert = "INSERT OR REPLACE INTO userMangaIndonesia (ijudul,ihiddenkomik,igambar,ipengarang,iread,istatus,ipublished,igenre,isummary,ihiddenchapter,irilis) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";


                                    dataBase = mHelper.getWritableDatabase();
                                    // One transaction wraps all the inserts, so the rows are
                                    // committed together or not at all.
                                    dataBase.beginTransactionNonExclusive();
                                    SQLiteStatement stmt = dataBase.compileStatement(sqlInsert);


                                    try {
                                        // getString and getJSONArray throw when a key is missing.
                                        // Any missing top-level key or per-comic field ends
                                        // parsing at that point and rolls back every row.
                                        JSONObject jsontoDb = new JSONObject(response);
										informasi = jsontoDb.getString("body_info");
										title_info = jsontoDb.getString("title_info");
										versi = jsontoDb.getString("versi_new_april");
										versi_new_test = jsontoDb.getString("versi_new_test_april");
										dialog_update_head = jsontoDb
												.getString("dialog_update_head");
										dialog_update_body = jsontoDb
												.getString("dialog_update_body");
										link_update = jsontoDb
												.getString("download_x");

                                        iklan_chapter = jsontoDb.getString("iklan_chapter");
                                        iklan_chapter_link = jsontoDb.getString("iklan_chapter_link");
                                        iklan_tampil = jsontoDb.getString("iklan_tampil");
                                        iklan_image = jsontoDb.getString("iklan_image");
                                        iklan_url = jsontoDb.getString("iklan_url");
                                        iklan_tipe = jsontoDb.getString("iklan_tipe");

                                        download_1 = jsontoDb.getString("download_1");
                                        download_2 = jsontoDb.getString("download_2");
                                        download_3 = jsontoDb.getString("download_3");


                                        komiks = jsontoDb.getJSONArray("komik");


										// Every array is sized from the same komik length. For
										// example, a reply with 3 comics gives eleven arrays of
										// length 3, filled by index 0 to 2 in the loop below.
										juduls = new String[komiks.length()];
										hidden_komiks = new String[komiks.length()];
										icon_komiks = new String[komiks.length()];
										pengarangs = new String[komiks.length()];
										reads = new String[komiks.length()];
										statuss = new String[komiks.length()];
										publisheds = new String[komiks.length()];
										genres = new String[komiks.length()];
										summarys = new String[komiks.length()];
										hiddenNewChapters = new String[komiks.length()];
										lastModifieds = new String[komiks.length()];

                                        // Each comic is parsed and inserted in the same pass. With
                                        // 3 comics and a missing field in the second, the first
                                        // row sits only in the open transaction and is discarded
                                        // when endTransaction runs without success.
                                        for (int i = 0; i < komiks.length(); i++) {
                                            JSONObject jo = komiks.getJSONObject(i);
											juduls[i] = jo.getString("judul");
											hidden_komiks[i] = jo.getString("hidden_komik");
											icon_komiks[i] = jo.getString("icon_komik");
											pengarangs[i] = jo.getString("pengarang");
											reads[i] = jo.getString("read");
											statuss[i] = jo.getString("status");
											publisheds[i] = jo.getString("published");
											genres[i] = jo.getString("genre");
											summarys[i] = jo.getString("summary");
											hiddenNewChapters[i] = jo.getString("hiddenNewChapter");
											lastModifieds[i] = jo.getString("lastModified");


                                            // Values are trimmed only when bound. The stored
                                            // columns therefore lose surrounding whitespace, while
                                            // the static arrays keep the untrimmed strings.
                                            stmt.bindString(1, juduls[i].trim());
                                            stmt.bindString(2, hidden_komiks[i].trim());
                                            stmt.bindString(3, icon_komiks[i].trim());
                                            stmt.bindString(4, pengarangs[i].trim());
                                            stmt.bindString(5, reads[i].trim());
                                            stmt.bindString(6, statuss[i].trim());
                                            stmt.bindString(7, publisheds[i].trim());
                                            stmt.bindString(8, genres[i].trim());
                                            stmt.bindString(9, summarys[i].trim());
                                            stmt.bindString(10, hiddenNewChapters[i].trim());
                                            stmt.bindString(11, lastModifieds[i].trim());
                                            stmt.execute();
                                            // Resets all eleven parameters so that the next comic
                                            // starts from an empty statement.
                                            stmt.clearBindings();

                                        }
                                        // Only marks success; the commit itself happens in
                                        // endTransaction in the finally block.
                                        dataBase.setTransactionSuccessful();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that is not the expected JSON counts as a server
                                        // error: nothing is stored and the splash screen closes.
                                        serverBusy();
                                        return;
                                    } finally {
                                        // The finally block runs both on success and on the
                                        // JSONException return. Without setTransactionSuccessful,
                                        // endTransaction rolls the inserts back.
                                        stmt.close();
                                        dataBase.endTransaction();
                                        dataBase.close();
                                    }




									 // Only an exact match on the reply's version string leads
									 // into the app. Any other value sends the user to the update
									 // screen with the three download values.
									 if(versi.equals("mangacan_april_2018"))
                                     {

										 // Stores the info texts and two ad fields in the same
										 // "getmaids" file, so they outlive this activity.
										 SharedPreferences prefs = getSharedPreferences("getmaids",
												 MODE_PRIVATE);
										 SharedPreferences.Editor editor = prefs.edit();
										 editor.putString("info_head",title_info);
										 editor.putString("info_body", informasi);
										 editor.putString("iklan_image", iklan_image);
										 editor.putString("iklan_chapter_link", iklan_chapter_link);

										 // commit writes synchronously, so the values are saved
										 // before the next screen is started.
										 editor.commit();

										 Intent i = new Intent(splash.this,bookmark_manga.class);
										 i.putExtra("versi_new_test", versi_new_test);
										 startActivity(i);
										 // Finishing removes the splash from the back stack, so
										 // Back from the next screen does not return here.
										 finish();
                                     }
                                    else
									 {
										 Intent i = new Intent(splash.this, update.class);
										 i.putExtra("update_head", dialog_update_head);
										 i.putExtra("update_body", dialog_update_body);
										 i.putExtra("download_1", download_1);
										 i.putExtra("download_2", download_2);
										 i.putExtra("download_3", download_3);
										 startActivity(i);
										 finish();
									 }



                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley sends network failures, timeouts and HTTP error
                                    // statuses here. Like bad JSON, they end the splash through
                                    // serverBusy.
                                    serverBusy();
                                }
                            }
                    );

                    // Each launch creates a new request queue holding this single request; onDestroy
                    // stops it.
                    requestQueue = Volley.newRequestQueue(this);
                    requestQueue.add(stringRequest);

                }
				else
				{

                    // Same URL, insert and screen choice as the branch above. Only column 3
                    // differs, taking a fixed asset path instead of icon_komik.
                    StringRequest stringRequest = new StringRequest(server + Dp + "?server=" + Uo,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {


									String sqlInsert = "INSERT OR REPLACE INTO userMangaIndonesia (ijudul,ihiddenkomik,igambar,ipengarang,iread,istatus,ipublished,igenre,isummary,ihiddenchapter,irilis) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";


                                    dataBase = mHelper.getWritableDatabase();
                                    dataBase.beginTransactionNonExclusive();
                                    SQLiteStatement stmt = dataBase.compileStatement(sqlInsert);


                                    try {
                                        JSONObject jsontoDb = new JSONObject(response);
										informasi = jsontoDb.getString("body_info");
										 title_info = jsontoDb.getString("title_info");
										versi = jsontoDb.getString("versi_new_april");
										 versi_new_test = jsontoDb.getString("versi_new_test_april");
										dialog_update_head = jsontoDb
												.getString("dialog_update_head");
										dialog_update_body = jsontoDb
												.getString("dialog_update_body");
										link_update = jsontoDb
												.getString("download_x");

                                        iklan_chapter = jsontoDb.getString("iklan_chapter");
                                        iklan_chapter_link = jsontoDb.getString("iklan_chapter_link");
                                        iklan_tampil = jsontoDb.getString("iklan_tampil");
                                        iklan_image = jsontoDb.getString("iklan_image");
                                        iklan_url = jsontoDb.getString("iklan_url");
                                        iklan_tipe = jsontoDb.getString("iklan_tipe");

                                        download_1= jsontoDb.getString("download_1");
                                        download_2= jsontoDb.getString("download_2");
                                        download_3= jsontoDb.getString("download_3");



                                        komiks = jsontoDb.getJSONArray("komik");

										juduls = new String[komiks.length()];
										hidden_komiks = new String[komiks.length()];
										icon_komiks = new String[komiks.length()];
										pengarangs = new String[komiks.length()];
										reads = new String[komiks.length()];
										statuss = new String[komiks.length()];
										publisheds = new String[komiks.length()];
										genres = new String[komiks.length()];
										summarys = new String[komiks.length()];
										hiddenNewChapters = new String[komiks.length()];
										lastModifieds = new String[komiks.length()];

                                        for (int i = 0; i < komiks.length(); i++) {
                                            JSONObject jo = komiks.getJSONObject(i);
											juduls[i] = jo.getString("judul");
											hidden_komiks[i] = jo.getString("hidden_komik");
											// Images are disabled: use the bundled placeholder
											icon_komiks[i] = "file:///android_asset/holder.jpg";
											pengarangs[i] = jo.getString("pengarang");
											reads[i] = jo.getString("read");
											statuss[i] = jo.getString("status");
											publisheds[i] = jo.getString("published");
											genres[i] = jo.getString("genre");
											summarys[i] = jo.getString("summary");
											hiddenNewChapters[i] = jo.getString("hiddenNewChapter");
											lastModifieds[i] = jo.getString("lastModified");



                                            stmt.bindString(1, juduls[i].trim());
                                            stmt.bindString(2, hidden_komiks[i].trim());
                                            stmt.bindString(3, icon_komiks[i].trim());
                                            stmt.bindString(4, pengarangs[i].trim());
                                            stmt.bindString(5, reads[i].trim());
                                            stmt.bindString(6, statuss[i].trim());
                                            stmt.bindString(7, publisheds[i].trim());
                                            stmt.bindString(8, genres[i].trim());
                                            stmt.bindString(9, summarys[i].trim());
                                            stmt.bindString(10, hiddenNewChapters[i].trim());
                                            stmt.bindString(11, lastModifieds[i].trim());
                                            stmt.execute();
                                            stmt.clearBindings();

                                        }
                                        dataBase.setTransactionSuccessful();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        serverBusy();
                                        return;
                                    } finally {
                                        stmt.close();
                                        dataBase.endTransaction();
                                        dataBase.close();
                                    }




									if(versi.equals("mangacan_april_2018"))
									{

										SharedPreferences prefs = getSharedPreferences("getmaids",
												MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("info_head",title_info);
										editor.putString("info_body", informasi);
										editor.putString("iklan_image", iklan_image);
										editor.putString("iklan_chapter_link", iklan_chapter_link);

										editor.commit();

										Intent i = new Intent(splash.this,bookmark_manga.class);
										i.putExtra("versi_new_test", versi_new_test);
										startActivity(i);
										finish();
									}
									else
									{
										Intent i = new Intent(splash.this, update.class);
										i.putExtra("update_head", dialog_update_head);
										i.putExtra("update_body", dialog_update_body);
										i.putExtra("download_1", download_1);
										i.putExtra("download_2", download_2);
										i.putExtra("download_3", download_3);
										startActivity(i);
										finish();
									}


                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    serverBusy();
                                }
                            }
                    );

                    // A fresh queue per launch holding this one request. onDestroy stops it.
                    requestQueue = Volley.newRequestQueue(this);
                    requestQueue.add(stringRequest);
				}
			}
			else {
				// FLAG_ACTIVITY_NEW_TASK opens settings in its own task. The splash then finishes,
				// so leaving settings does not come back to it.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				Toast.makeText(splash.this, "Tidak ada Koneksi Internet!", Toast.LENGTH_LONG).show();

				finish();
			}
		}
		else
		{
			sa=true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
    }


	@Override
	public void onResume() {
		// Runs only after the mismatch path in onCreate has set sa.
		if(sa==true)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onResume();
	}

	/**
	 * A server error, or a reply that is not the expected JSON: the toast, then the splash screen
	 * closes. There is no retry.
	 */
	private void serverBusy() {
		Toast.makeText(splash.this, "Cobalah beberapa saat lagi.\n\nServer Sibuk/ Koneksi lemah!", Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onDestroy() {
		// requestQueue stays null when onCreate took the no-internet or package-mismatch path, and
		// this check avoids calling stop on null.
		if (requestQueue != null) {
			// Stops the queue's dispatcher threads so that the request no longer runs after the
			// activity is gone.
			requestQueue.stop();
		}
		super.onDestroy();
	}
}

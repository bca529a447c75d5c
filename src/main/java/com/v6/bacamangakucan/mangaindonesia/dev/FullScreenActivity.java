/*
 * Shows one manga chapter as swipeable, zoomable pages and remembers the reading position when the
 * user leaves. onCreate sets up ads and the shared image loader, then asks the server for the
 * chapter's page list; the page list decides whether pages show their real image addresses or a
 * bundled placeholder image. Only once that reply has been read does the pager get its adapter,
 * jump to the starting page and start updating the action bar subtitle. Tapping a page hides or
 * shows the action bar in turn, menu items reload, switch views, share or pick a scale mode, and
 * Back writes the current page into the last-read table.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenActivity extends Activity{
	ViewPager viewPager;
	MenuItem settingsItem;
	private InterstitialAd interstitial;
	private AdView adView;
	private AdRequest adRequest;
	Bundle extras;
	String urlPath,urlPackage;
	ImageLoaderConfiguration config;
	 private Menu menu;
	private List<imageModel> sampleData;
	private ArrayList<imageModel> sampleList;
    String judul_komik,server,x_hidden_komik,x_hidden_chapter;
    private int totalImage;
    private int position_main;
    private DbHelperLastread mHelper;
    private RequestQueue requestQueue;
    private SQLiteDatabase dataBase;
    TouchImageView imageDisplay;
    // json array
    private JSONArray images = null;
    /**
     * Number of pages in the loaded list, used as the denominator of the "Page: x/y" subtitle; it
     * stays 0 until a reply has been read.
     */
    private int totalText;
    private String json;
	DisplayImageOptions defaultOptions;
	Context ctx=this;
	TextView pagee = null;
	RelativeLayout container_page = null;
	private int positionx =0;
	TextView txt_page = null;
    /**
     * Static, so every instance shares these arrays; each successful reply replaces them with
     * arrays sized to that chapter.
     */
    public static String[] urls;
    public static String[] pages;
    private Button btnImagePrevious;
    private Button btnImageNext;
    /**
     * True when the most recent fullImage call chose FIT_CENTER; the full_layard menu item reads
     * it.
     */
    boolean layar_full=false;
    /**
     * Read from preferences in onCreate and never changed later; it picks which of the two
     * page-list requests runs.
     */
    boolean tampil_gambar_komik=false;
    /**
     * Set by the full_layard menu item; instantiateItem uses FIT_XY when it is true and FIT_CENTER
     * otherwise.
     */
    boolean aktif=false;

    @Override
 	protected void onCreate(Bundle savedInstanceState) {
 		
     	super.onCreate(savedInstanceState);
     	setContentView(R.layout.activity_full_screen);
 		
 		// The helper is only used again in onBackPressed, to save the page reached.
 		mHelper =new DbHelperLastread(this);
 		// The interstitial starts loading here so that displayInterstitial, called on leaving, can
 		// show it only if loading has finished by then.
 		interstitial = new InterstitialAd(this);
         interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		 adRequest = new AdRequest.Builder().build();
	     interstitial.loadAd(adRequest);

		SharedPreferences prefs = getSharedPreferences("getmaids", Context.MODE_PRIVATE);
		server = prefs.getString("server",null);
		tampil_gambar_komik = prefs.getBoolean("tampil_gambar_komik", false);
		// ImageScaleType.NONE decodes each image at its own size, and the system drawables stand
		// in while loading, for an empty address and on failure.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(android.R.drawable.stat_sys_download)
				.showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.considerExifParams(true).imageScaleType(ImageScaleType.NONE)
				.build();
		// Both values come from ToastAdListener using the package name; only the first request
		// branch uses them.
		urlPackage = new ToastAdListener().getUo(ctx.getPackageName());
		urlPath = new ToastAdListener().getLa(ctx.getPackageName());

		// LIFO processing serves the most recently requested page first, and each image file on
		// disk is named by an MD5 hash of its address.
		config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(
						new AuthImageDownloader(this, 5 * 1000, 5 * 1000))
				.defaultDisplayImageOptions(defaultOptions).build();


		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// getInt returns 0 when "position_main" is absent, so the refresh relaunch, which does not
		// pass it, opens at the first page.
		extras = getIntent().getExtras();
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		judul_komik = extras.getString("judul");
    	x_hidden_komik = extras.getString("hidden_komik");
    	x_hidden_chapter = extras.getString("hidden_chapter");
		position_main =  extras.getInt("position_main");

		adView = (AdView)findViewById(R.id.adView);
		 adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		// Both branches fetch the same kind of page list; only this branch keeps each page's own
		// "url", while the other shows the bundled asset for every page.
		if(tampil_gambar_komik){





			// The address is the stored server, then urlPath, the manga id, "&chapter=" plus the
			// chapter id and "&server=" plus urlPackage.
			StringRequest stringRequest = new StringRequest(server+urlPath+x_hidden_komik+"&chapter="+x_hidden_chapter+"&server="+urlPackage,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							JSONObject jsontoDb;
							try {
								// The reply must be a JSON object whose "chapter" array holds
								// objects with "url" and "page"; a missing key or bad JSON throws
								// and ends up in the catch below.
								jsontoDb = new JSONObject(response);
								images = jsontoDb.getJSONArray("chapter");
								urls = new String[images.length()];
								pages = new String[images.length()];
								sampleList = new ArrayList<imageModel>();
								for(int i = 0; i < images.length(); i++){
									JSONObject jo = images.getJSONObject(i);
									urls[i] = jo.getString("url");
									pages[i] = jo.getString("page");
									sampleList.add(new imageModel(pages[i],urls[i]));


								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that is not a whole page list opens no page.
								Toast.makeText(ctx, R.string.no_chapter, Toast.LENGTH_LONG).show();
								return;
							}
							// totalText is set before the adapter is attached, so the first
							// subtitle already shows the right total.
							totalText = sampleList.size();
							ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(sampleList,ctx);
							viewPager.setAdapter(viewPagerAdapter);
							// ViewPager clamps an out-of-range index, so a saved position past the
							// last page opens the last page.
							viewPager.setCurrentItem(position_main);
							// The listener is attached after the jump, so the first subtitle comes
							// from instantiateItem and the listener only handles later page
							// changes.
							viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageSelected(int arg0) {
									// getCurrentItem is zero-based, so the subtitle adds one.
									setCurrentPage();




								}

								@Override
								public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int position) {
									// The logged values are ViewPager's scroll states: 0 for idle,
									// 1 for dragging and 2 for settling.
									Log.i("manga", "Scroll state Changed : " +position);
								}
							});
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network or HTTP failure the pager keeps no adapter, so no page
							// is shown and Back saves nothing.
							Toast.makeText(ctx, R.string.no_chapter, Toast.LENGTH_LONG).show();
						}
					});
			// Creates a new request queue on every onCreate, including each refresh relaunch;
			// onDestroy stops it.
			requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(stringRequest);



			
		
		}
		else {


			// This branch passes the application's own package name as the server parameter
			// instead of urlPackage.
			StringRequest stringRequest = new StringRequest(server+"comicsite.example/official/2016/image_list.php?manga="+x_hidden_komik+"&chapter="+x_hidden_chapter+"&server="+getApplicationContext().getPackageName(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							JSONObject jsontoDb;
							try {
								jsontoDb = new JSONObject(response);
								images = jsontoDb.getJSONArray("chapter");
								urls = new String[images.length()];
								pages = new String[images.length()];
								sampleList = new ArrayList<imageModel>();
								// every page shows the bundled placeholder image
								for(int i = 0; i < images.length(); i++){
									JSONObject jo = images.getJSONObject(i);
									urls[i] = "assets://verifa.jpg";
									pages[i] = jo.getString("page");
									sampleList.add(new imageModel(pages[i],urls[i]));


								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(ctx, R.string.no_chapter, Toast.LENGTH_LONG).show();
								return;
							}
							// From here on the steps match the first branch: total first, then
							// adapter, starting page and listener.
							totalText = sampleList.size();
							ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(sampleList,ctx);
							viewPager.setAdapter(viewPagerAdapter);
							viewPager.setCurrentItem(position_main);
							viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageSelected(int arg0) {
									setCurrentPage();




								}

								@Override
								public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int position) {
									Log.i("manga", "Scroll state Changed : " +position);
								}
							});
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ctx, R.string.no_chapter, Toast.LENGTH_LONG).show();
						}
					});
			requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(stringRequest);




		}
	 	
	 }
	 /**
	  * The subtitle is only refreshed while the bar is visible; while it is hidden the text goes
	  * stale until leaveFullscreenMode rebuilds it. Example: on item index 2 of a 10-page chapter
	  * it reads "Page: 3/10".
	  */
	 private void setCurrentPage() {
			ActionBar actionBar = FullScreenActivity.this.getActionBar();
			if (actionBar.isShowing()) {
				
				actionBar.setHomeButtonEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setTitle(judul_komik  +" - " + x_hidden_chapter);
				actionBar.setSubtitle("Page: "+(viewPager.getCurrentItem()+1)+"/"+totalText);
				actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));        
				}
			}
		/**
		 * The parameter is unused; the subtitle is rebuilt from the pager's current item, and the
		 * window leaves fullscreen.
		 */
		private void leaveFullscreenMode(String a) {
			ActionBar actionBar = FullScreenActivity.this.getActionBar();		
				actionBar.setHomeButtonEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setTitle(judul_komik  +" - " + x_hidden_chapter);
				actionBar.setSubtitle("Page: "+(viewPager.getCurrentItem()+1)+"/"+totalText);
				actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));        
				// The bar is shown before the fullscreen flag is cleared, so both changes apply
				// together when the tap is handled.
				actionBar.show();
				setScreenMode(false);
			}
			/**
			 * Hides the bar and sets the window fullscreen; leaveFullscreenMode shows the bar
			 * again and clears the flag.
			 */
			private void enterFullscreenMode(String b) {
				ActionBar actionBar = FullScreenActivity.this.getActionBar();		
				actionBar.hide();
				setScreenMode(true);

			}

		// Set full screen mode from screen
		private void setScreenMode(boolean fullscreen) {
			if (fullscreen)
			{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			else
			{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}

	/**
	 * Builds one page view per item from the list it is given; arraylist is a separate copy, while
	 * sampleData is the caller's list itself. tapCount belongs to the adapter, so taps on
	 * different pages share one count.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		Context context;
		int tapCount;
		List<imageModel> sampleData = null;
		LayoutInflater layoutInflater;
		ArrayList<imageModel> arraylist;

		public ViewPagerAdapter(List<imageModel> sampleData, Context context) {
			this.context = context;
			this.sampleData = sampleData;
			this.arraylist = new ArrayList<imageModel>();
			this.arraylist.addAll(sampleData);
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return sampleData.size();
		}

		public Object getItem(int position) {
			return sampleData.get(position);
		}

		public long getItemId(int position) {
			// indexOf returns the first equal element, which is the same as position unless an
			// earlier item is equal to this one.
			return sampleData.indexOf(getItem(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}


		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The view is inflated without a parent and is added to the container at the end of
			// this method.
			View viewLayout = getLayoutInflater().inflate(R.layout.image_slider, null, false);
            // The activity field is overwritten for every page created, including neighbours the
            // pager builds ahead of time, so fullImage and later menu choices act on the most
            // recently created page.
            imageDisplay = (TouchImageView) viewLayout.findViewById(R.id.full_image);
            imageDisplay.setAdjustViewBounds(true);
			if (aktif ){
				fullImage(false);
			}else {
				fullImage(true);
			}
			String totalHal = Integer.toString(getCount());
			// The text uses the pager's current item, not position, so building a neighbour still
			// labels the visible page. Example: viewing index 0 of 8 while page 1 is built gives
			// "1/8".
			String pageText=(viewPager.getCurrentItem()+1)+"/"+totalHal;
					ActionBar actionBar = FullScreenActivity.this.getActionBar();		
		  			actionBar.setHomeButtonEnabled(false);
		  			actionBar.setDisplayHomeAsUpEnabled(false);
					actionBar.setTitle(judul_komik  +" - " + x_hidden_chapter);
					actionBar.setSubtitle("Page: "+pageText);
					actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));        



			ImageLoader.getInstance().displayImage(sampleData.get(position).getUrl(), imageDisplay, defaultOptions);
			// each tap alternates between showing and hiding the action bar
			imageDisplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				// The first tap makes the count 1, which is odd, and hides the bar; the second
				// makes it 2 and shows it again.
				tapCount++;
				if (tapCount % 2 == 0){
					
					leaveFullscreenMode(pageText);


				}else{

						enterFullscreenMode(pageText);
				}
				}
			});
			
			 
			   
			        


  
			container.addView(viewLayout);
			return viewLayout;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		@Override
		public Parcelable saveState()
		{
			// Returning null means no adapter state is kept, and restoreState has nothing to read.
			return null;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so the full_layard item can be found again to change its icon.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.menu_samping, menu);



		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {

			
				case R.id.refresh:
					// Both caches are cleared so the relaunched screen downloads every image again
					// instead of reusing the stored copies.
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					Intent intenta = new Intent(FullScreenActivity.this, FullScreenActivity.class);
					intenta.putExtra("judul", judul_komik);
					intenta.putExtra("hidden_komik", x_hidden_komik);
					intenta.putExtra("hidden_chapter", x_hidden_chapter);
					startActivity(intenta);
					finish();
					displayInterstitial();
				break;
				case R.id.onepage:
					// Opens the other reader with the same three extras and closes this one.
					Intent intent = new Intent(FullScreenActivity.this, Fullpage.class);
					intent.putExtra("judul", judul_komik);
					intent.putExtra("hidden_komik", x_hidden_komik);
					intent.putExtra("hidden_chapter", x_hidden_chapter);
					startActivity(intent);
					finish();
					displayInterstitial();
				break;
				case R.id.share:
					// The app name is used as the share subject and begins the shared text.
					String txttitle = getResources().getString(R.string.app_name);
					Intent myIntent = new Intent();
				    myIntent.setAction(Intent.ACTION_SEND);
				    myIntent.putExtra(Intent.EXTRA_SUBJECT, txttitle);
				    myIntent.putExtra(Intent.EXTRA_TEXT, txttitle + " - Baca Manga Bahasa Indonesia Terlengkap\n\nDownload on http://comicsite.example/mangadroid" + "\n\nInstall Now!");

				    myIntent.setType("text/plain");
				    startActivity(Intent.createChooser(myIntent, "Share using"));
				break;

				case R.id.full_layard:
					settingsItem = menu.findItem(R.id.full_layard);
					// layar_full is set by the last fullImage call, so the icon and aktif follow
					// the scale mode of the most recently created page.
					if (layar_full){
						settingsItem.setIcon(R.drawable.colap);
						// aktif only changes pages created after this point; pages already built
						// keep their scale type.
						aktif = true;

					}else {
						settingsItem.setIcon(R.drawable.colapa);
						aktif = false;
					}
					break;
				default:
					return super.onOptionsItemSelected(item);

		}
		
		return true;
	}

	 public void displayInterstitial() {
		    // If the ad has not finished loading, leaving the screen shows nothing.
		    if (interstitial.isLoaded()) {
		      interstitial.show();	      
		    }
	}

	/**
	 * Works on whichever page imageDisplay last pointed to and records the chosen mode in
	 * layar_full.
	 */
	private void fullImage(boolean fitCenter){
		if (fitCenter) {
			imageDisplay.setScaleType( ImageView.ScaleType.FIT_CENTER );
			layar_full=true;


		} else {
			imageDisplay.setScaleType( ImageView.ScaleType.FIT_XY );
			layar_full=false;
		}

	}


	   @Override
	    public void onResume() {
	        // The banner is resumed before the superclass call, and onPause pauses it in the same
	        // way.
	        if (adView != null)
	            adView.resume();
	        super.onResume();
	    }
	   @Override
		public void onBackPressed() {
			super.onBackPressed();
			// The database is opened writable only here and closed again after the single update.
			SQLiteDatabase dataBasecheck = mHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// The pattern uses a 24-hour clock, so times sort in the same order as their text.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String waktu_favorite = df.format(Calendar.getInstance().getTime());
			

		    // The saved page is the pager's zero-based index, the same value read back as
		    // "position_main" to reopen at that page.
		    values.put("ipage", viewPager.getCurrentItem());
		    values.put("iwaktu", waktu_favorite);
		    // Only updates an existing row for this manga and chapter; if there is none, nothing
		    // is saved and no row is inserted. A chapter whose pages never arrived keeps the page
		    // saved before.
		    if (viewPager.getAdapter() != null) {
		        dataBasecheck.update("userNovelda", values, "imanga=? and ichapter=?", new String[]{String.valueOf(x_hidden_komik), String.valueOf(x_hidden_chapter)});
		    }
		    dataBasecheck.close();
			finish();
			displayInterstitial();
		}

	   @Override
	    public void onPause() {
	        if (adView != null)
	            adView.pause();
	        super.onPause();
	    }
	    
	    /** Called before the activity is destroyed. */
	    @Override
	    public void onDestroy() {
	        // Destroy the AdView.
	        if (adView != null)
	            adView.destroy();
	        if (requestQueue != null)
	            requestQueue.stop();
	        super.onDestroy();
	    }



}

/*
 * Runs the main screen, where one ListView shows either genre stations (listMode 0) or saved MP3
 * recordings (listMode 7) from static lists shared with the adapter and other classes, and sends
 * taps to a media session through MediaBrowserHelper. onCreate wires the drawer, the list
 * listeners and PlaybackCallback, then starts StartupTask. StartupTask reads preferences, checks
 * free space, loads stations and reads a '$'-separated remote settings line that sets ad timing
 * and can trigger a station refresh, an update dialog or a message popup. toggleRecording opens or
 * closes recordStream under saveDir, and LoadRecordingsTask lists those files. Many static fields
 * (the current station, the list adapter, the isPlaying and isRecording flags) are read and
 * written by other classes.
 */
package in.solravel.allhindiradios;

import media.MediaBrowserManager;
import playback.PlayerAdapter;
import app.radio.Album;
import app.radio.CancelClickListener;
import app.radio.ClearHistoryListener;
import app.radio.DismissClickListener;
import app.radio.EqualizerController;
import app.radio.ImportantOkListener;
import app.radio.MediaFile;
import app.radio.NoOpClickListener;
import app.radio.PermissionRequestListener;
import app.radio.ProgressCounter;
import app.radio.RadioDatabase;
import app.radio.RadioInfoPopup;
import app.radio.SleepTimerDialog;
import app.radio.Station;
import app.radio.StationData;
import app.radio.StationListAdapter;
import app.radio.UpdateDialogTask;
import stream.StreamSource;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    static {
        // Loads the native library that backs the native methods below, so it must run before any
        // of them is called.
        System.loadLibrary("allhindiradios");
    }
    public native int f3();
    /**
     * getDir(0) is the prefix that MessageTask and StartupTask put in front of the remote file
     * names they download.
     */
    public native String getDir(int n);
    /**
     * Its result is stored in contentUrl during onCreate.
     */
    public native String getContentUrl();
    public native String geturl(String value);
    public native int s1();
    public native int s2();
	public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ProgressDialog progressDialog;
    /**
     * Default ad timing, which StartupTask may replace with remote values: 2000000 / 4 = 500000
     * ms, about 8.3 minutes between interstitial ads. adStartMinutes is used only to backdate
     * lastAdShownTime.
     */
    public long adStartMinutes = 2, adIntervalMs = (2000000 / 4);
    /**
     * Static, so StopRunnable and other classes see the same flags. storageReady is set by
     * StartupTask once saveDir exists, or by a granted storage permission.
     */
    public static boolean isRecording = false, storageReady = false;
    /**
     * Set when field 6 of the remote settings line is "Y". It allows the info popup in the list
     * click handler.
     */
    public boolean showAdsFlag;

    public final Handler handler = new Handler();
    /**
     * When run, stops any recording and then stops playback for this activity.
     */
    public final StopRunnable stopRunnable = new StopRunnable(this);
    /**
     * One eighth of the maximum heap, in kilobytes, to match BitmapCache.sizeOf. For example, a
     * 256 MB heap gives 262144 KB / 8 = 32768 KB.
     */
    public final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    public BitmapCache bitmapCache ;
    /**
     * Set by StartupTask to the app cache directory with a trailing slash.
     */
    public String cachePath = "";
    public static File saveDir;
    /**
     * True when more than 200 MB are free on the data partition.
     */
    public boolean hasFreeSpace = false;
    public String contentUrl = " ";

    /**
     * Persisted as "DCNT". The info popup shows on a station tap while this is a multiple of 5 and
     * then moves the count up by one. For example, DCNT 5 shows the popup once and becomes 6, and
     * no further popup appears until the remote counter has changed four more times.
     */
    public int popupCount = 0;
    /**
     * True when both the DMODE and NMODE preferences are "Y". It suppresses the info popup.
     */
    public static boolean noAdsMode = false;

    /**
     * Shared by MessageTask and showHelpTips. Each call replaces the reference with its new popup.
     */
    public PopupWindow popupWindow = null;
    /**
     * Set by LoadRecordingsTask when more than 100 MP3 files exist and only the first 100 are
     * listed.
     */
    public boolean listTruncated = false;

    /**
     * optionsMenu stays null until onCreateOptionsMenu runs. ItemLongClickListener and
     * SaveGenreTask use it to show or hide actions. navMenu is the drawer menu.
     */
    public static Menu optionsMenu, navMenu = null;
    /**
     * Created only once per process. toggleRecording uses its getTitle() to name recordings.
     */
    public static StreamSource titleHelper = null;
    public static ImageButton playPauseButton = null;
    public static String appTag;
    /**
     * loadStationImage is static and reaches bitmapCache through this field.
     */
    public static MainActivity activityInstance = null;
    public static final String userAgent = "AllHindiRadios";

    public ImageView albumArt;
    public TextView titleView, subtitleView;
    public MediaBrowserHelper mediaHelper;
    public InterstitialAd interstitialAd;
    /**
     * Set to 1 when the ad progress dialog starts. ProgressCounter gets this activity and runs on
     * its own thread.
     */
    public int adState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, because showMessage, loadStationImage and the tasks all go through this
        // static context.
        appContext = this;
        setContentView(R.layout.activity_main);

        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        activityInstance = MainActivity.this;

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // sync the toggle indicator with the current drawer state
        drawerToggle.syncState();

        navMenu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);

        // setup screen views
        titleView = findViewById(R.id.tvTitle1);
        subtitleView = findViewById(R.id.tvSubTitle1);
        albumArt = findViewById(R.id.rl);


        // A static adapter over listIndexes. Every loader clears or fills listIndexes, listItems
        // or recordings and then calls notifyDataSetChanged on it.
        listAdapter = new StationListAdapter(MainActivity.this, listIndexes);
        ListView mMediaListView = (ListView) findViewById(R.id.list);
        mMediaListView.setAdapter(listAdapter);

        mMediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Mode 0 plays stations, mode 7 plays or selects recordings, and mode 1 ignores
                // taps.
                switch (listMode) {
                    case 0:
                        // Milliseconds since the last interstitial ad was shown, or since the
                        // backdated start time.
                        long adGap = new Date().getTime() - lastAdShownTime;
                        // While recording, a tap only shows message 2 and does not switch station.
                        if (isRecording) {
                            showMessage(2);
                            break;
                        }

                        // StartupTask sets demoCountdown to 7, and demoMode is on only on the
                        // first run. Each tap lowers the count by one. The tap that reaches 4
                        // opens the drawer instead of playing, and the tap that reaches 2 opens
                        // the player and ends the demo. For example, the third tap (7 to 4) only
                        // opens the drawer.
                        if (demoMode) {
                            demoCountdown -= 1;
                            if (demoCountdown == 4) {
                                drawerLayout.openDrawer(GravityCompat.START);
                                break;
                            }
                            if (demoCountdown == 2) {
                                openPlayer();
                                demoMode = false;
                            }
                        }else {
                            // Once adIntervalMs has passed and a valid ad is loaded, a progress
                            // dialog starts and ProgressCounter runs on its own thread. The tap
                            // still goes on to play the station. With no ad ready, a new one is
                            // requested and playback goes ahead.
                            if (adGap > adIntervalMs) {
                                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                    lastAdShownTime = new Date().getTime();
                                    progressDialog = new ProgressDialog(appContext);
                                    progressDialog.setCancelable(true);
                                    progressDialog.setMessage("Showing Ad ...");
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setProgress(0);
                                    progressDialog.setMax(100);
                                    progressDialog.show();
                                    adState = 1 ;
                                    // start adcounter
                                    Thread threadob = new Thread(new ProgressCounter(MainActivity.this));
                                    threadob.start();
                                } else {
                                    loadInterstitialAd();
                                }
                            } else {
                                // The break on this path skips playback, so that tap only shows
                                // the popup.
                                if (showAdsFlag && !noAdsMode) {
                                    if ((popupCount % 5) == 0) {
                                        RadioInfoPopup bPopup = new RadioInfoPopup(MainActivity.this);
                                        bPopup.popupWindow.showAtLocation(bPopup.contentView, Gravity.CENTER, 0, 0);
                                        popupCount += 1;
                                        SharedPreferences loPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                        SharedPreferences.Editor editor = loPrefs.edit();
                                        editor.putInt("DCNT", popupCount);
                                        // commit() writes to disk at once, so the new count
                                        // survives an immediate exit.
                                        editor.commit();
                                        break;
                                    }
                                }
                            }
                        }
                        // Sends the LIST marker (-1) before the tapped position. Case 7 sends
                        // EXTRA (-7) instead, so both lists use the same transport call.
                        mediaHelper.getTransportControls().skipToQueueItem(LIST);
                        mediaHelper.getTransportControls().skipToQueueItem(position);
                        break;
                    case 1 :
                        break;

                    case 7 :
                        // In selection mode a tap flips the recording's selected flag and redraws
                        // instead of playing.
                        if (selectionMode) {
                            boolean f =   recordings.get(position).selected ;
                            recordings.get(position).selected = !f ;
                            listAdapter.notifyDataSetChanged();
                        }else {
                            mediaHelper.getTransportControls().skipToQueueItem(EXTRA);
                            mediaHelper.getTransportControls().skipToQueueItem(position);
                        }
                        break;
                }

            }
        });

        // A long press switches recordings into or out of selection mode.
        mMediaListView.setOnItemLongClickListener(new ItemLongClickListener());


        appTag = "AllIndiaRadio";
        activityInstance = this;

        // setup screen views
        TextView titleView = findViewById(R.id.tvTitle1);
        TextView subtitleView = findViewById(R.id.tvSubTitle1);
        ImageView albumArt = findViewById(R.id.rl);
        playPauseButton = findViewById(R.id.play_pause);

        // Only created here. onStart connects it later.
        mediaHelper = new MediaBrowserHelper(this);
        PlaybackCallback callback = new PlaybackCallback();
        mediaHelper.callbacks.add(callback);
        // If a controller already exists, the current metadata and playback state are passed to
        // the callback at once, so the screen is filled in without waiting for the next change.
        MediaControllerCompat myController = mediaHelper.controller;
        if (myController != null) {
        	MediaMetadataCompat currentMetadata = myController.getMetadata();
            if (currentMetadata != null) callback.onMetadataChanged(currentMetadata);
            PlaybackStateCompat currentState =myController.getPlaybackState();
            if (currentState != null) callback.onPlaybackStateChanged(currentState);
        }

        // These statics outlive the activity, so they are created only when still null.
        if (stationRepository == null) stationRepository = new RadioDatabase(appContext);
        if (currentStation == null) {
            SharedPreferences loPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            // PlaybackCallback saves the last played media id under DEFAULT_MEDIA. "100" is used
            // when none has been saved.
            String loMediaId = loPrefs.getString(MainActivity.DEFAULT_MEDIA, "100");
            MainActivity.currentStation = MainActivity.stationRepository.getStation(loMediaId, true);
        }
        if (titleHelper == null) {
            titleHelper = new StreamSource();
        }
        if (equalizerHolder == null) {
           equalizerHolder = new EqualizerController();
        }

        bitmapCache = new BitmapCache(cacheSize);

        // The ad library is initialised before the first interstitial is requested.
        AudienceNetworkAds.initialize(this);
        contentUrl = getContentUrl();
        loadInterstitialAd();

        // Uses the thread pool, so this long network task runs alongside tasks started with
        // execute(), which share the serial executor.
        new StartupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Demo state for the first run. See StartupTask and the list click handler.
     */
    public boolean demoMode = false ;
    public int demoCountdown = -1;
    /**
     * langCode and langDescription come from preferences in StartupTask or from setMyLang.
     * remoteTag is field 2 of the remote settings line, and "Z" triggers MessageTask.
     */
    public String langCode, langDescription, remoteTag = "N";
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        // Kept in a static field so other classes can show or hide send, delete and search.
        optionsMenu = menu;
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setOnQueryTextListener(new QueryListener());

        return true;
    }

    /**
     * The genre items come first in the drawer menu, so an item's position is its genre index
     * (favourites are 5). The other items open the language picker or the recordings.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_more_langs) {
            startActivity(new Intent(appContext, MoreLangs.class));
        } else if (item.getItemId() == R.id.nav_recordings) {
            new LoadRecordingsTask().execute();
        } else {
            // Compares the first six items by identity. If none matches, genreIndex keeps its old
            // value.
            for (int k = 0; k < 6; k++) {
                if (navMenu.getItem(k) == item) genreIndex = k;
            }
            // Saves the genre and reloads the station list in station mode.
            new SaveGenreTask(genreIndex).execute();
        }
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media browser connection when the activity is destroyed.
        mediaHelper.release();

    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
            // Also releases it on a back press that leaves the screen, which happens only when the
            // drawer is closed.
            mediaHelper.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the media browser each time the activity becomes visible.
        mediaHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mediaHelper.onStart();
    }

    /**
     * Downloads a background image and four text lines from the remote directory, then shows them
     * in a full-screen popup with two buttons.
     */
    public final class MessageTask extends AsyncTask<String, String, String> {

        public final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        /**
         * tag1 to tag4 are the first four lines of msg1.txt. tag1 and tag3 label the two buttons.
         */
        public String tag1 = "", tag2 = "", tag3 = "", tag4 = "", nMode, dMode;
        public Bitmap bitmap = null;
        public BitmapDrawable background;

        protected String doInBackground(String... contxt) {

            String imageURL = getDir(0) + "p01.jpg";

            // Shows the "Fetching..." toast on the UI thread before any network work.
            publishProgress("FTCH");

            // Any failure is swallowed. "go" is published only after both downloads succeed, so
            // the popup never shows partial content.
            try {
                nMode = prefs.getString("NMODE", "N");
                dMode = prefs.getString("DMODE", "N");
                InputStream imageInputStream = new URL(imageURL).openStream();
                bitmap = BitmapFactory.decodeStream(imageInputStream);
                background = new BitmapDrawable(getResources(), bitmap);
                imageURL = getDir(0) + "msg1.txt";
                URL textURL = new URL(imageURL);
                BufferedReader in = new BufferedReader(new InputStreamReader(textURL.openStream()));

                tag1 = in.readLine();
                tag2 = in.readLine();
                tag3 = in.readLine();
                tag4 = in.readLine();
                in.close();
                imageInputStream.close();
                publishProgress("go");
            } catch (Exception e) {
            }


            return ("OK");
        }

        protected void onProgressUpdate(String... param) {

            if (param[0].equals("FTCH")) {
                showMessage(35);
            } else {
                // The bitmap is null when the image does not decode. In that case no popup is
                // shown.
                if (bitmap != null) {

                    LayoutInflater lInflater = (LayoutInflater) MainActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = lInflater.inflate(R.layout.msg1, null);
                    DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                    // Stores the display size in the static fields so the popup covers the whole
                    // screen.
                    screenWidth = metrics.widthPixels;
                    screenHeight = metrics.heightPixels;

                    Button btnClose = (Button) popupView.findViewById(R.id.btnMsgClose);
                    Button btnOne = (Button) popupView.findViewById(R.id.btn1);
                    Button btnTwo = (Button) popupView.findViewById(R.id.btn2);

                    // Each listener gets this task, so it can reach the tags and the popup.
                    btnClose.setOnClickListener(new MessageCloseListener(this));

                    btnOne.setText(tag1);
                    btnOne.setOnClickListener(new MessageButtonOneListener(this));

                    btnTwo.setText(tag3);
                    btnTwo.setOnClickListener(new MessageButtonTwoListener(this));

                    popupWindow = new PopupWindow(popupView, screenWidth, screenHeight, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOutsideTouchable(true);
                    popupView.setBackground(background);
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                }
            }
        }
    }
    /**
     * Startup work off the UI thread: storage checks, preference loading, the demo decision, the
     * first station fetch and the remote settings check. Results reach the UI through progress
     * codes handled in onProgressUpdate.
     */
    public final class StartupTask extends AsyncTask<Integer, Integer, String> {
        /**
         * True only when a station database version is already stored (DBVER of at least 1), so
         * the remote check is skipped on a first install.
         */
        public boolean checkRemote = false;

        protected String doInBackground(Integer... val) {

            SharedPreferences prefs;

            try {
                Thread.sleep(400);
                publishProgress(0);
                cachePath = appContext.getCacheDir().getPath() + "/";

                File dir = Environment.getDataDirectory();
                StatFs stat = new StatFs(dir.getPath());
                // Free bytes converted to megabytes. For example, 150 MB leaves hasFreeSpace
                // false.
                long totalsize = (stat.getAvailableBytes() / (1024 * 1024));
                if (totalsize > 200) hasFreeSpace = true;

                prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                genreIndex = prefs.getInt("M_GEN", 1);
                langCode = prefs.getString("MYLANG_CODE", "BB");
                langDescription = prefs.getString("MYLANG_DESC", "BBC Radios");

                // Values above 6 reset to genre 1. genreIndex is later used as a drawer item
                // position.
                if (genreIndex > 6) genreIndex = 1;
                boolean LAT, ASKYN;
                LAT = prefs.getBoolean("SHOWAA", false);
                ASKYN = prefs.getBoolean("ASKYN", true);
                // Today's date as yyMMdd, compared with the stored D01 string.
                String newTimeStamp = new SimpleDateFormat("yyMMdd").format(new Date());
                String outDate = prefs.getString("D01", newTimeStamp);
                   int appLastRunVersion = prefs.getInt("DBVER", 0);

                String loNewImeI = prefs.getString("IID", "0");
                String DMODE = prefs.getString("DMODE", "N"), NMODE = prefs.getString("NMODE", "N");
                if (DMODE.equals("Y") && NMODE.equals("Y")) noAdsMode = true;

                // D01 defaults to today and is rewritten only when it already equals today. So
                // this branch runs only on the day of the first launch, and the DEMO flag turns
                // demoMode on just once. For example, at the first launch D01 is missing, demo
                // starts and DEMO becomes "N". On a later day D01 no longer matches and the branch
                // is skipped.
                if(outDate.equals(newTimeStamp)){
                    String token = prefs.getString("DEMO", "Y") ;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("D01", newTimeStamp);
                    if (token.equals("Y")) {
                        demoMode = true;
                        editor.putString("DEMO", "N");
                    }
                    editor.commit();
                    demoCountdown = 7;
                }

                // During the demo the ad clock starts now, so demo taps do not reach the ad path
                // early.
                if(demoMode) lastAdShownTime = new Date().getTime();

                // No stored database version: the task shows "Updating Station List...", fetches
                // the full list and then publishes 3 to load the current genre.
                if (appLastRunVersion < 1) {
                    publishProgress(15);
                    stationRepository.refreshFromServer(1);
                    publishProgress(3);
                } else {
                    // Otherwise the list is reloaded only if it is empty, and the remote check is
                    // turned on.
                    if( (listIndexes.size() < 1) ) publishProgress(3);
                    checkRemote = true;
                }

                    storageReady = true ;
                    // Recordings go under the app's internal files directory in the AppDir folder.
                    saveDir = new File(appContext.getFilesDir() + "/" + getString(R.string.AppDir));
                    if(!saveDir.exists()) saveDir.mkdir();

            } catch (Exception e) {
                // Any failure above shows "Unable to fetch station list".
                publishProgress(9);
            }

             if (checkRemote) {
                try {
                    String loCurVers = "";
                    // The remote settings file is a single '$'-separated line. Fields used: 0 app
                    // version, 1 database version, 2 tag, 4 counter, 6 show-ads flag, 7 ad start
                    // minutes, 8 ad interval minutes.
                    String versionURL = getDir(0) + "shdrv2.txt";

                    PackageManager manager = appContext.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    int appVersion = info.versionCode;

                    URL textURL = new URL(versionURL);
                    URLConnection urlConn = textURL.openConnection();
                    // Five-second connect and read timeouts, so a dead server does not stall
                    // startup.
                    urlConn.setConnectTimeout(5000);
                    urlConn.setReadTimeout(5000);

                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConn.getInputStream()))) {
                        loCurVers = in.readLine();
                    }

                    // Lines shorter than 10 characters are ignored.
                    if (loCurVers.length() >= 10) {
                        String[] verno = loCurVers.split("\\$");
                        if (verno.length >= 6) {

                            int dbVersang = 0;
                            int xCurntVer = 0;

                            dbVersang = Integer.parseInt(verno[1]);
                            xCurntVer = Integer.parseInt(verno[0]);
                            remoteTag = verno[2].trim();

                            String loShowAds = verno[5];
                            String currentCounter = verno[4].trim();

                            adStartMinutes = Long.parseLong(verno[7]);
                            // Converts minutes to ms. For example, "10" gives 600000.
                            adIntervalMs = Long.parseLong(verno[8]) * 60 * 1000;

                            // A value under 5 means no ad time has been set in this process yet,
                            // so the clock is backdated by adStartMinutes. For example, with a
                            // start of 2 and an interval of 10 minutes, the first ad becomes
                            // eligible 8 minutes after launch.
                            if ( lastAdShownTime < 5) lastAdShownTime = ( new Date().getTime() - (adStartMinutes*60*1000));
                            Log.d( "XNX" ," TimeStamp9= "+ lastAdShownTime + "  , AdStartMinutes = "+ adStartMinutes +" , AdRapeartMS" + adIntervalMs
                                    +"  and ADStrig = " + verno[7] +" - " + verno[8] ) ;

                            String updatePrompt = verno[9];
                            prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

                            popupCount = prefs.getInt("DCNT", 1);
                            String lastcounter = prefs.getString("OCNT", "1");

                            int currentDb = prefs.getInt("DBVER", 1);
                            if ((verno[6].trim()).equals("Y")) showAdsFlag = true;
                            // A changed remote counter is saved and moves popupCount up by one,
                            // which can bring it onto a multiple of 5 and show the info popup
                            // again.
                            if (!currentCounter.equals(lastcounter)) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("OCNT", currentCounter);
                                popupCount++;
                                editor.putInt("DCNT", popupCount);
                                editor.commit();
                            }

                            // A newer app version code on the server opens the update dialog.
                            if (xCurntVer > appVersion) {
                                new UpdateDialogTask().execute(new String[]{});
                            }

                            // A newer remote database version starts a refresh of the station
                            // data.
                            if (dbVersang > currentDb) {
                                stationRepository.refreshFromServer(2);
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }

            // Tag "Z" publishes 5, which starts MessageTask on the UI thread.
            if(remoteTag.equals("Z")){
                publishProgress(5);
            }

            // Always published last. It names the language item in the drawer and checks the
            // current genre.
            publishProgress(7);
            return ("OK");


        }

        protected void onProgressUpdate(Integer... xx) {
            switch (xx[0]) {
                case 3 :
                    // The adapter is notified after the clear and again after the load, so it
                    // never shows indexes into lists that are being refilled.
                    listIndexes.clear();
                    listItems.clear();
                    listAdapter.notifyDataSetChanged();
                    stationRepository.loadStations(genreIndex, "");
                    listAdapter.notifyDataSetChanged();
                    break;
                case 4 :
                    showMessage(4);
                    break;

                case 5 :
                    new MessageTask().execute();break;
                case 7 :
                    // update left nav menu
                    String lang    = langDescription ;
                    // Drawer item 4 is the language genre, titled with the saved language
                    // description.
                    navMenu.getItem(4).setTitle(lang);
                    navigationView.getMenu().getItem(genreIndex).setChecked(true);
                    break;
                case 9 : showMessage(9); break ;
                case 15 : showMessage(15); break;
            }
        }
    }

    public final class Mp3Filter implements FilenameFilter {

        /**
         * The match is case-sensitive, so ".MP3" files are not listed.
         */
        public boolean accept(File dir, String name) {

            return (name.endsWith(".mp3"));
        }
    }

    /**
     * Builds the recordings list from saveDir in the background and switches the list into
     * recordings mode (listMode 7). Status strings sent to onProgressUpdate drive the UI steps.
     */
    public final class LoadRecordingsTask extends AsyncTask<Object, String, String> {

        public int count = 0 ;
        public String basePath = "" ;
        public final ArrayList<MediaFile> found = new ArrayList<MediaFile>(0);

        protected String doInBackground(Object... uut) {

            try {

                    // Without storage the task shows message 25 and stops.
                    if ( !storageReady){
                        publishProgress("0"); // no storage permission
                        return "OK" ;
                    }


                // Recordings are not listed while a recording is in progress.
                if (isRecording) {
                    publishProgress("00"); // recording in progress
                    return "OK";
                }

                publishProgress("01");// progress started
                // Waits 500 ms on API levels above 22 and 1000 ms otherwise, after the "Fetching
                // Recordings..." toast.
                Thread.sleep(Build.VERSION.SDK_INT > 22? 500 : 1000);
            } catch (Exception e) {
            }

                File folder =  saveDir;
                File[] matchingFiles = folder.listFiles(new Mp3Filter());
                for (File file : matchingFiles) {
                    // First pass: deletes MP3 files smaller than 1 KB. Delete failures are
                    // ignored.
                    if(file.length() < 1024) {
                        try{
                            file.delete();
                        }catch (Exception e){}
                    }
                }

                folder =  saveDir;
                matchingFiles = folder.listFiles(new Mp3Filter());
                // The list is read again after the deletions and ordered by FileDateComparator
                // before it is cut.
                Arrays.sort(matchingFiles, new FileDateComparator());
                String[] files = new String[matchingFiles.length];
                listTruncated = false;
                // With more than 100 files, only the first 100 in sorted order are listed, and a
                // notice is shown later.
                if(matchingFiles.length > 100) {
                    listTruncated = true;
                    files = new String[100];
                }
                Date lastModDate;
                SimpleDateFormat format;
                for (int i = 0; i < files.length; i++){
                    // Files of 200 bytes or less are left out of the list.
                    if (matchingFiles[i].length() > 200) {
                        lastModDate = new Date(matchingFiles[i].lastModified());
                        format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                        String dateText = format.format(lastModDate);

                        found.add(new MediaFile(matchingFiles[i].getName(), dateText));
                    }
                }

                // "02" lets the UI thread move the found items into recordings. The durations
                // below are filled into those same MediaFile objects, and "Go.." then redraws
                // them.
                publishProgress("02");
                count = found.size();
                basePath  = saveDir.getAbsolutePath()+"/";
                int durSeconds, durMinutes ;
                String textTrackDuration ;

                for (int i = 0; i < count; i++) {
                    if( found.get(i).fileName.endsWith(".mp3")){
                        String path  = basePath + found.get(i).fileName;
                        textTrackDuration  =  "00:00:00" ;
                        try {
                            Uri songUri = Uri.parse(path);
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(MainActivity.this, songUri);
                            String durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            mmr.release();
                            // Splits the duration into h:m:s. For example, 3725000 ms gives 3725
                            // s, then 62 min 5 s, then 1 h 2 min, shown as "01:02:05".
                            durSeconds = Integer.parseInt(durationMs) / 1000;
                            found.get(i).durationSeconds = durSeconds ;
                            durMinutes = (durSeconds/ 60);
                            durSeconds -=  (durMinutes*60);
                            int durHours = (durMinutes/ 60);
                            durMinutes -= (durHours*60);

                            textTrackDuration = ( (durHours < 10)? "0" : "") + durHours + ((durMinutes < 10)? ":0" : ":")
                                    + durMinutes + ((durSeconds < 10)? ":0" : ":") + durSeconds;

                        }catch (Exception e){}
                                // When the metadata cannot be read, the duration text stays
                                // "00:00:00".
                                found.get(i).durationText = textTrackDuration ;
                    }
                }
                publishProgress("Go..");

            return "bye";

        }

        protected void onProgressUpdate(String... status) {

            if (status[0].equals("0")) {
                showMessage(25); // no permission or no recording
            } else if( status[0].equals("00")){
                showMessage(2); // recording in progress
            } else if ( status[0].equals("01")) {
                showMessage(24);
            } else if (status[0].equals("02" )){
                try {
                    // Clears all three shared lists before they are refilled.
                    listIndexes.clear();
                    recordings.clear();
                    listItems.clear();
                    listAdapter.notifyDataSetChanged();
                } catch (Exception e){
                    return;
                }

                try {
                    count = found.size();
                    for (int i = 0; i < count; i++){
                        recordings.add(found.get(i));
                        listIndexes.add(i);
                    }
                    // Switches list taps to play or select recordings.
                    listMode = 7 ;

                    // Tells the user that only 100 files are shown.
                    if (listTruncated) {

                        String Messg = getString(R.string.popmsg1);

                        new AlertDialog.Builder(MainActivity.appContext, android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("Important")
                                .setMessage(Messg)
                                .setPositiveButton(android.R.string.yes, new ImportantOkListener())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    }
                     listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    return;
                }
            } else {
                // "Go.." and any other status only redraw, so the durations appear.
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves the chosen genre as "M_GEN" off the UI thread, then reloads that genre in station mode
     * on the UI thread.
     */
    public final class SaveGenreTask extends AsyncTask<String, String, String> {
        public int genre  = 0 ;
        public SaveGenreTask(int pick){
            genre = pick ;
        }


        protected String doInBackground(String... uus) {

             SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("M_GEN", genre);
            editor.commit();
            publishProgress("OK");

            return "Bye";
        }

        protected void onProgressUpdate(String... params) {

            listIndexes.clear();
            listItems.clear();
            // Returns to station mode. Send and delete are hidden and search is shown again.
            listMode = 0;
            listAdapter.notifyDataSetChanged();
            stationRepository.loadStations(genre, "");
            listAdapter.notifyDataSetChanged();
            optionsMenu.findItem(R.id.action_send).setVisible(false);
            optionsMenu.findItem(R.id.action_del).setVisible(false);
            optionsMenu.findItem(R.id.action_search).setVisible(true);
            }
    }


    /**
     * Starts or stops recording the current station: it opens or closes recordStream and flips
     * isRecording, then refreshes the player screen if it is open.
     */
    public void toggleRecording() {

        // Without storage it asks to request permission. A granted permission leads on to
        // recording in onRequestPermissionsResult.
        if (!storageReady){

            String Messg = "Storage permissions (Media and Files) are required to save MP3 files. Grant now?" ;
            new AlertDialog.Builder(appContext)
                    .setTitle("Permissions Required")
                    .setMessage(Messg)
                    .setPositiveButton("Yes", new PermissionRequestListener())
                    .setNegativeButton("No", new NoOpClickListener())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            return ;
        }

        // Media ids containing "9999" are not recorded.
        if (currentStation.stationId.contains("9999")) return;

        // Recording needs active playback. Otherwise message 3 is shown.
        if (!isPlaying){
            showMessage(3);
            return ;
        }

        if (!isRecording) {

            if (!saveDir.exists()) {
                if (!saveDir.mkdir()) {
                    String messg = "Unable Write to :" + saveDir.getAbsolutePath();
                    com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content)
                            , messg , com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
                    return;
                }
            }

            try {
                SharedPreferences loPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                boolean tagFlag = loPrefs.getBoolean("SAVETITLE", true) ;
                String outPutFile ;
                 outPutFile = currentStation.stationName;
                // The pattern starts with a space, so the timestamp is separated from the station
                // name.
                String newTimeStamp = new SimpleDateFormat(" yy-MM-dd HHmm")
                        .format(new Date());

                 outPutFile = outPutFile + newTimeStamp ;

                // The stream title is used when SAVETITLE is on and the title is longer than 2
                // characters. Otherwise the station name plus timestamp is used. Quality values 1
                // to 3 always use the station name plus timestamp.
                outPutFile = tagFlag && titleHelper.getTitle().length() > 2 ?
                        titleHelper.getTitle()
                        : currentStation.stationName + newTimeStamp;

                if( currentStation.quality == 1) outPutFile = currentStation.stationName + newTimeStamp ;
                if( currentStation.quality == 2) outPutFile = currentStation.stationName + newTimeStamp ;
                if( currentStation.quality == 3) outPutFile = currentStation.stationName + newTimeStamp ;

                outPutFile = sanitizeFileName(outPutFile);

                File myFile = new File(saveDir, outPutFile + ".mp3");
                recordStream = new FileOutputStream(myFile);
                // isRecording is set only after the file opens. If opening fails, the toast shows
                // and the flag stays false.
                isRecording = true;
            } catch (Exception e) {
                Toast.makeText(appContext,"Insufficient storage or Invalid Song Title : " + e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // The flag is cleared before the stream is closed, with 100 ms pauses around the
            // close.
            isRecording = false;
            try {
                Thread.sleep(100);
                recordStream.close();
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        try{
            if(PlayerActivity.instance != null) PlayerActivity.instance.refreshTrackInfo();
        }catch (Exception e){}
    }

    /**
     * Drops | ? * < " : > + \ / # %, turns ; into -, collapses runs of spaces and cuts the result
     * to 100 characters. For example, "A:B;  C" becomes "AB- C". A ';' does not update lastChar,
     * and lastChar starts as 'Z', so a leading space is kept.
     */
    public static String sanitizeFileName(String name) {

        String new_name = "" ;
        int maxAllowedLength = 100, i;
        char ch ;
        char lastChar = 'Z' ;
        for(i=0 ; i< name.length() ;i++ ){
            ch = name.charAt(i);
            switch(ch){
                case '|' : break ;
                case '?' : break ;
                case '*' : break ;
                case '<' : break ;
                case '"' : break ;
                case ':' : break ;
                case ';' : new_name += "-"; break ;
                case '>' : break ;
                case '+' : break ;
                case '\\' : break ;
                case '/' : break ;
                case '#' : break ;
                case '%' : break ;
                default : if( (lastChar == ' ') && (ch == ' ') ) break ;
                    new_name += ch ;
                    lastChar = ch ;
                    break ;
            }
        }

        if (new_name.length() > maxAllowedLength){
            new_name = new_name.substring(0, maxAllowedLength) ;

        }

        return new_name;
    }


    public void openPlayer() {
        Intent intent = new Intent(appContext, PlayerActivity.class);

        // NEW_TASK is added because appContext may be used in place of this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.this.startActivity(intent);

    }

    /**
     * Handles the views by id: the equalizer, play/pause, and every other view, which opens the
     * player, sometimes after an ad.
     */
    public void onClickView(View view) {

        if (view == null) {
            return;
        }


            switch (view.getId()) {

                case R.id.imgEqu:

                    try {
                        // The equalizer is attached to the player's audio session. A failure is
                        // stored and shown as message 99, and the dialog is still shown.
                        equalizerHolder.setup(PlayerAdapter.audioSessionId);
                    } catch (Exception e) {
                        lastErrorMessage = e.getMessage();
                        showMessage(99);
                    }
                    equalizerHolder.showDialog();
                    break;
                case R.id.play_pause:
                    // Uses the static isPlaying kept by PlaybackCallback to choose between stop
                    // and play.
                    if (isPlaying) {
                        mediaHelper.getTransportControls().stop();
                    } else {
                        mediaHelper.getTransportControls().play();
                    }
                    break;

                default:
                    long loCurMili = new Date().getTime();
                    // When the ad interval has passed and a valid ad is loaded, the ad is shown
                    // and the player is not opened on that click.
                    if ((loCurMili - lastAdShownTime) > adIntervalMs) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            lastAdShownTime = new Date().getTime();
                            interstitialAd.show();
                            break;
                        } else {
                            loadInterstitialAd();
                        }
                    }
                    openPlayer();
                    break;

                    }

    }

    /**
     * Maps the pressed button id to a two-letter language code ("BB" for any other id). It saves
     * the code and the button text, renames drawer item 4 and reloads genre 4.
     */
    public void setMyLang(View view) {

        String lang = "BB" ;
        String menuTitle = ((Button) view).getText().toString();

        switch (view.getId()) {
            case R.id.btn1: lang  = "SP"; break;
            case R.id.btn3: lang  = "PA"; break;
            case R.id.btn4: lang  = "KD"; break;
            case R.id.btn5: lang  = "KN"; break;
            case R.id.btn6: lang  = "KS"; break;
            case R.id.btn7: lang  = "ML"; break;
            case R.id.btn8: lang  = "MR"; break;
            case R.id.btn9: lang  = "GJ"; break;
            case R.id.btn10: lang  = "TM"; break;
            case R.id.btn11: lang  = "UR"; break;
            case R.id.btn12: lang  = "TL"; break;
            case R.id.btn13: lang  = "SN"; break;
            case R.id.btn14: lang  = "OD"; break;
            case R.id.btn15: lang  = "BN"; break;
            case R.id.btn16: lang = "RO"; break;
        }

        SharedPreferences loPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
        SharedPreferences.Editor editor = loPrefs.edit();
        editor.putString("MYLANG_CODE", lang);
        editor.putString("MYLANG_DESC", menuTitle);
        editor.commit();

        langCode = lang ;

        //Settting the Title
        navMenu.getItem(4).setTitle( menuTitle );

        navigationView.getMenu().getItem(genreIndex).setChecked(true);
        // Genre 4 is the language slot that was just renamed.
        genreIndex = 4;
        navigationView.getMenu().getItem(genreIndex).setChecked(true);

        new SaveGenreTask(genreIndex).execute();
    }

    /**
     * Shows the helptips layout in a full-screen popup whose close button dismisses it.
     */
    public void showHelpTips() {

        LayoutInflater lInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = lInflater.inflate(R.layout.helptips, null);
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        popupWindow = new PopupWindow(
                popupView, screenWidth, screenHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        Button btnClose = (Button) popupView.findViewById(R.id.btnPopWinClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Share_subject));
        // The text is the share subject followed by a line break and the share link.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_subject) +": \r\n" + getString(R.string.Share_link));
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_search:
                break;

            case R.id.action_settings:
                Intent i = new Intent(appContext, SettingsActivity.class);
                startActivity(i);
                break;

            // Counts the selected recordings. If any are selected, ClearHistoryListener confirms
            // the delete. Otherwise a plain OK dialog is shown.
            case R.id.action_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String Messg = "No File Selected" ;
                int counter = 0 ;
                for (int k = 0; k < recordings.size(); k++) {
                    if( recordings.get(k).selected) {
                        counter++;
                    }
                }
                if (counter > 0) {
                    Messg = "Are you sure to delete?";
                    builder.setPositiveButton("YES", new ClearHistoryListener());
                    builder.setNegativeButton("NO", new CancelClickListener() );
                } else {
                    builder.setPositiveButton("OK", new DismissClickListener());
                }
                builder.setMessage(Messg);
                builder.create().show();
                break;

            case R.id.action_send:

                ArrayList<Uri> uris = new ArrayList<Uri>() ;
                counter = 0 ;
                for (int k = 0; k < recordings.size(); k++) {
                    if( recordings.get(k).selected) {
                        counter++;
                    }
                }
                if (counter > 0) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // Read access is granted so the receiving app can open the content URIs.
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    for (int r = 0; r < recordings.size(); r++) {
                        if (recordings.get(r).selected) {
                            File tempFile = new File(saveDir, recordings.get(r).fileName);
                            // Each selected file is exposed through FileProvider with the
                            // configured authority, not as a raw file path.
                            Uri tu = FileProvider.getUriForFile(appContext,
                                    getString(R.string.file_provider_authority), tempFile);
                            uris.add(tu);
                        }
                    }
                    sendIntent.setType("audio/mpeg");
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
                break;

            case R.id.action_share:
                shareApp();
                break;

            case R.id.action_rec_guide:
                i = new Intent(appContext, UserGuide.class);
                startActivity(i);
                break;

            case R.id.action_tips:
                showHelpTips();
                break;

            case R.id.action_sleeptimer:
                SleepTimerDialog dialogApp = new SleepTimerDialog(appContext);
                dialogApp.show();
                break;

            default:  ;
        }
        // Every item, handled or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 8977 is the request code handled here for storage access. Other codes are ignored.
            case 8977: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    storageReady = true ;
                    // Above API 29 recordings go to internal app storage, otherwise to external
                    // storage.
                    if (Build.VERSION.SDK_INT > 29) {
                        saveDir = new File(appContext.getFilesDir() + "/" + getString(R.string.AppDir));
                    } else {
                        saveDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.AppDir));
                    }
                   if (!saveDir.exists()) saveDir.mkdir();
                    try{
                        Thread.sleep(200);
                    }catch (Exception e){}
                  // After the grant, recording starts and the player opens, unless the station id
                  // contains "99999".
                  if (!currentStation.stationId.contains("99999")){
                      toggleRecording();
                      try{
                          Thread.sleep(500);
                      }catch (Exception e){}
                      openPlayer();
                  }
                }
                break;
            }
        }
    }
	
	
 /**
  * Mirrors session changes onto both screens: this activity's header and list, and the player
  * screen when PlayerActivity.instance exists.
  */
 public final class PlaybackCallback extends MediaControllerCompat.Callback {

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) {
                return;
            }

            titleView.setText(currentStation.stationName);
            subtitleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

            // Normal station ids are saved as DEFAULT_MEDIA for the next launch. Ids containing
            // 99991, 99992 or 99997 get bundled images instead.
            String mediaId = metadata.getDescription().getMediaId();
            if (!mediaId.contains("9999")){
                SharedPreferences loPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
                SharedPreferences.Editor editor = loPrefs.edit();
                editor.putString(MainActivity.DEFAULT_MEDIA, mediaId);
                editor.commit();

                MainActivity.loadStationImage(albumArt, currentStation.imageName);

            } else {
                if (mediaId.contains("99991") ) {
                    albumArt.setImageResource(R.drawable.knama2);
                } else if (mediaId.contains("99992") ) {
                    albumArt.setImageResource(R.drawable.viakahani2);
                } else if (mediaId.contains("99997") ) {
                    albumArt.setImageResource(R.drawable.mp3);
                }
            }

            // for playerActivity activity
            try{
                if(PlayerActivity.instance !=null) {
                    if (!mediaId.contains("9999")){
                        MainActivity.loadStationImage(PlayerActivity.instance.logoView, currentStation.imageName);

                        } else {
                        if (mediaId.contains("99991") ) {
                            PlayerActivity.instance.logoView.setImageResource(R.drawable.knama2);
                        } else if (mediaId.contains("99992") ) {
                            PlayerActivity.instance.logoView.setImageResource(R.drawable.viakahani2);
                        } else if (mediaId.contains("99997") ) {
                            PlayerActivity.instance.logoView.setImageResource(R.drawable.mp3);
                        }
                    }
                    PlayerActivity.instance.titleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
                    PlayerActivity.instance.subtitleView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

                }
            }catch (Exception e){}
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Only STATE_PLAYING counts as playing. A null state counts as stopped.
            isPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
            playPauseButton.setImageResource(isPlaying ? R.drawable.pause : R.drawable.play);
            subtitleView.setText(currentStation.subtitle);
            // for PlayerActivity
            try{
                if(PlayerActivity.instance !=null){
                    if (isPlaying){
                        PlayerActivity.instance.playPauseButton.setImageResource(R.drawable.exo_controls_pause);
                        PlayerActivity.instance.subtitleView.setText(currentStation.subtitle);
                        // Attaches the player's exoPlayer to the control view while playing.
                        PlayerActivity.instance.controlView.setPlayer(PlayerAdapter.instance.exoPlayer);

                    }else{
                        PlayerActivity.instance.playPauseButton.setImageResource(R.drawable.exo_controls_play);
                    }
                }
            }catch (Exception e){}

            //Refresh StationsList
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSessionReady() {
        }

        @Override
        public void onSessionDestroyed() {
         }
    }

    /**
     * Media browser connection whose loaded children are queued on the controller.
     */
    public final class MediaBrowserHelper extends MediaBrowserManager {

        @Override
        public void onConnected() {

        }

        @Override
        public void onChildrenLoaded(ArrayList<MediaBrowserCompat.MediaItem> itemList) {
            MediaControllerCompat mediaController = controller;
            // Children cannot be queued without a controller, so this case throws.
            if (mediaController == null) throw new IllegalStateException("MediaController is null!");
            for (MediaBrowserCompat.MediaItem mediaItem : itemList) {
                MediaDescriptionCompat itemDescription = mediaItem.getDescription();
                mediaController.addQueueItem(itemDescription);
            }
            // Prepares playback once every loaded item is in the queue.
            mediaController.getTransportControls().prepare();
        }

        public MediaBrowserHelper(Context context) {
            super(context);
        }
    }

    /**
     * The activity is kept statically as the app-wide context. onCreate sets it.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity appContext;
    public static boolean isPlaying ;

    public static RadioDatabase stationRepository = null;
    public static StationData currentStation = null ;

    public static final String DEFAULT_MEDIA = "DFLT_MEDIA" ;

    /**
     * Stores only when the key is absent, so the first bitmap for a key is kept.
     */
    public void cacheBitmap(String key, Bitmap value) {
        if (bitmapCache.get(key) == null) bitmapCache.put(key, value);
    }
    public static void loadStationImage ( ImageView imageView , String logoName ) {

        // Removes a four-character extension, so "p123.png" gives "p123". Names of 5 characters or
        // fewer use "p995".
        String baseName = ( logoName.length() > 5 ? logoName.substring(0, (logoName.length()-4)) : "p995" ) ;
        int resID = appContext.getResources().getIdentifier(baseName , "drawable",  appContext.getPackageName());

        // getIdentifier returns 0 when no drawable has that name. The cached bitmap is then tried
        // under the full logo name, and music_symbol is the last fallback.
        if (resID > 0) {
            imageView.setImageResource(resID);
        } else {
            Bitmap logo = activityInstance.bitmapCache.get(logoName);
            if (logo != null) {
                imageView.setImageBitmap(logo);
            } else {
                imageView.setImageResource(R.drawable.music_symbol);
            }
        }
    }

    public static StationListAdapter listAdapter = null;
    public static final ArrayList<Integer> listIndexes = new ArrayList<>(1);
    public final static int EXTRA = -7 ;
    public final static int LIST = -1 ;
    
    public static final ArrayList<Album> stationList = new ArrayList<Album>(1);
    public static final ArrayList<Station> listItems = new ArrayList<Station>(1);
    /**
     * Milliseconds since the epoch. 0 means no ad time has been set yet.
     */
    public static long sleepTimerStart = 0, lastAdTimeB = 0, lastAdShownTime = 0;

    /**
     * Defaults until a popup reads the real display metrics.
     */
    public static int screenWidth  = 400, screenHeight= 800 ;
    public static String lastErrorMessage  = "" ;
    public static final ArrayList<MediaFile> recordings = new ArrayList<MediaFile>(1);
    /**
     * True while list taps toggle recording selection instead of playing.
     */
    public static boolean selectionMode = false;
    /** The sleep timer's length in ms, counted from sleepTimerStart; 0 when no timer is set. */
    public static long sleepTimerDuration = 0;

    public static int listMode = 0;
    /**
     * Drawer position of the current genre. It is saved as "M_GEN", and 4 is the language slot.
     */
    public static int genreIndex = 1;
    public static final Handler mainHandler = new Handler();
    public static EqualizerController equalizerHolder = null;
	public static FileOutputStream recordStream;

    /**
     * Maps a code to a centered toast text shifted 200 px down. Unknown codes show "Msg Code: n",
     * and 99 shows lastErrorMessage. appContext must already be set.
     */
    public static void showMessage(int msgCode) {

             String message = "Msg Code: " + msgCode;

            switch (msgCode) {

                case 1:
                    message = "Not connected to Internet";
                    break;

                case 2:
                    message = "Please stop recording first";
                    break;

                case 3:
                    message = "Please Start Playing before recording";
                    break;

                case 4:
                    message = "Radio Station List Updated";
                    break;

                case 9:
                    message = "Unable to fetch station list";
                    break;
                case 10:
                    message = "Please stop and Play again";
                    break;
                case 15:
                    message = "Updating Station List...";
                    break;
                case 20:
                    message = "Equalizer Not Supported below Android 4.2 ";
                    break;

                case 24:
                    message = "Fetching Recordings...";
                    break;
                case 25:
                    message = "No strorage read permission or no recording found";
                    break;

                case 22:
                    message = "Station List Updated";
                    break;

                case 23:
                    message = "Unable to Connect Server. Please try later";
                    break;

                case 33:
                case 35:
                    message = "Fetching...";
                    break;

                case 99:
                    message = lastErrorMessage;
                    break;
            }
                Toast toast =  Toast.makeText(MainActivity.appContext,message,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,200);
                toast.show();

            }

    public void loadInterstitialAd() {
        // A new ad is requested only when none exists, or the current one is not loaded or is
        // invalidated. A loaded, valid ad is kept.
        if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            interstitialAd.loadAd();
        }
    }
    
}

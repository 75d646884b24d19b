/*
 * Application start-up: it starts the dependency container, initialises each analytics tracker and
 * logs session and first-open events, then sets up preference storage, the file downloader with
 * its database and timeouts, and the ad SDK. It also resets saved copy/move and download state,
 * requests a media scan of the download folder, and fetches geo data asynchronously when a store
 * is available and no geo value is saved. Static fields hold process-wide state and LiveData
 * shared across screens. The container starts first because later lookups go through it.
 */
package com.example.savefromNew;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.FileManagerItem;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.location.AppModuleInit;
import app.location.GeoResponseCallback;
import app.location.KoinExtensionsKt;
import analytics.AnalyticsManager;
import analytics.AnalyticsTracker;
import downloader.app.core.common.api.GeoApi;
import app.constants.DownloadedLiveDataObject;
import app.prefs.PrefsApi;
import app.prefs.PrefsManager;
import app.filebrowser.WebStores;
import player.ExoPlayerManager;
import player.PlayerContract;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

public class App extends Application {

    public static PlayerContract playerManager = new ExoPlayerManager();

    public static PrefsApi storage;
    public static boolean isReady;

    /**
     * Process-wide LiveData streams and flags shared between screens; they live as long as the
     * process and start empty or false on each launch.
     */
    public static MutableLiveData<DownloadedLiveDataObject> progressLiveData = new MutableLiveData<>();
    public static MutableLiveData<ArrayList<DownloadObject>> downloadsLiveData = new MutableLiveData<>();
    public static MutableLiveData<Unit> errorLiveData = new MutableLiveData<>();
    public static MutableLiveData<Unit> messageLiveData = new MutableLiveData<>();

    public static String currentPath = "";
    public static boolean isCopyMode = false;
    public static boolean isDownloadInProgress = false;
    public static boolean isNotificationShown = false;
    public static boolean isConverterSelectionMode = false;
    public static MutableLiveData<Unit> eventsLiveData = new MutableLiveData<>();
    public static List<FileManagerItem> fileManagerItems = new ArrayList<>();

    public static String FIRST_OPEN_KEY = "pref_first_open";
    public boolean isFirstTimeInStorage = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // start Koin with the app's module declaration; a second start throws
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, new AppModuleInit(this));

        AnalyticsManager analytics = KoinExtensionsKt.getAnalyticsManager(this);
        for (AnalyticsTracker tracker : analytics.trackers) {
            tracker.init();
        }
        // A session event is sent on every start. The first-open event is sent only while the
        // stored flag is absent or true, and the flag is then set false so later launches skip it.
        analytics.dispatchEvent(R.string.event_app_session_start, Collections.emptyMap());
        SharedPreferences sharedPreferences = KoinJavaComponent.get(SharedPreferences.class);
        if (sharedPreferences.getBoolean(FIRST_OPEN_KEY, true)) {
            analytics.dispatchEvent(R.string.event_app_first_open, Collections.emptyMap());
            sharedPreferences.edit().putBoolean(FIRST_OPEN_KEY, false).apply();
        }
        // Assigned here, so code that reads storage before onCreate runs sees null; the geo check
        // below casts it back to PrefsManager.
        storage = new PrefsManager(this);
        // Both timeouts are 20000 ms; downloads older than 30 days are cleaned up.
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true).setReadTimeout(20000).setConnectTimeout(20000).build());
        PRDownloader.cleanUp(30);

        String PREFS_KEY_STORAGE = PrefsManager.Key.DATA_KEY.value;
        SharedPreferences settings = this.getSharedPreferences(PREFS_KEY_STORAGE, Context.MODE_PRIVATE);
        // Read and then overwritten with false on every start, so this instance field is true only
        // on the first launch with fresh preferences.
        isFirstTimeInStorage = settings.getBoolean("pref_first_time_in_storage", true);
        settings.edit().putBoolean("pref_first_time_in_storage", false).apply();

        // Events
        String PREFS_EVENTS = "shared_prefs_events";
        String CURRENT_MODE = "shared_prefs_current_mode_copy_move";
        String CURRENT_PATH = "shared_prefs_current_path";
        String IS_DOWNLOAD_IN_PROGRESS = "shared_prefs_is_download_in_progress";
        SharedPreferences prefs = this.getSharedPreferences(PREFS_EVENTS, Context.MODE_PRIVATE);
        // Each launch resets the saved copy/move mode, current path and download-in-progress flag,
        // so values from an earlier process are not carried over.
        prefs.edit()
                .putBoolean(CURRENT_MODE, false)
                .putString(CURRENT_PATH, "DownloadHelper")
                .putBoolean(IS_DOWNLOAD_IN_PROGRESS, false)
                .apply();

        // Builds a file URI for the DownloadHelper folder at the external storage root and
        // broadcasts a media-scan request for it.
        String path = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper";
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse(path));
        this.sendBroadcast(intent);

        // The completion listener is empty, so the initialization status is not used.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        if (WebStores.INSTANCE.isStoreAvailable()) {
            // The request runs only while a store is available and getGeo() returns null, so
            // launches after a value has been saved skip the network call; GeoResponseCallback
            // handles the response asynchronously.
            if (((PrefsManager) storage).getGeo() == null) {
                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.media.example/")
                        .addConverterFactory(ScalarsConverterFactory.create()).build();
                // The scalars converter lets the API read response bodies as strings or primitives
                // rather than parsed objects.
                GeoApi geoApi = retrofit.create(GeoApi.class);
                // the geo service's address is the setting app.geo.url where one is given
                geoApi.requestGeo(System.getProperty("app.geo.url", "https://geo.service.example/geoip/"))
                        .enqueue(new GeoResponseCallback(this));
            }
        }
    }
}

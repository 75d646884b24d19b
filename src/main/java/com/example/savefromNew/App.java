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

import downloader.app.core.AppModule;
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

import e0.c0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.koin.core.error.KoinAppAlreadyStartedException;

import q.o;
import q.r.n;
import q.v.c.u_2;

import t.q.q_2;

public class App extends Application {

    public static PlayerContract settings = new ExoPlayerManager();

    public static PrefsApi storage;
    public static boolean isReady;

    public static q_2<DownloadedLiveDataObject> progressLiveData = new q_2<>();
    public static q_2<ArrayList<DownloadObject>> downloadsLiveData = new q_2<>();
    public static q_2<o> errorLiveData = new q_2<>();
    public static q_2<o> messageLiveData = new q_2<>();

    public static String currentPath = "";
    public static boolean isCopyMode = false;
    public static boolean isDownloadInProgress = false;
    public static boolean isNotificationShown = false;
    public static boolean isPermissionGranted = false;
    public static q_2<o> eventsLiveData = new q_2<>();
    public static List<FileManagerItem> fileManagerItems = new ArrayList<>();

    public static String FIRST_OPEN_KEY = "pref_first_open";
    public boolean isFirstTimeInStorage = true;

    /**
     * Order matters: Koin must start before the analytics and SharedPreferences lookups below
     * resolve through it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppModule appDeclaration = new AppModule(this);
        // start Koin with the app's module declaration
        d0.b.b.e.a globalContext = d0.b.b.e.a.b;
        // Locks the global context so two concurrent starts cannot both pass the null check.
        synchronized (globalContext) {
            d0.b.b.b koinApplication = d0.b.b.b.b();
            // A second start throws instead of replacing the running container.
            if (d0.b.b.e.a.a != null) {
                throw new KoinAppAlreadyStartedException("A Koin Application has already been started");
            }
            d0.b.b.e.a.a = koinApplication.a_5;
            appDeclaration.f(koinApplication);
            koinApplication.a();
        }

        AnalyticsManager analytics = KoinExtensionsKt.getAnalytics(this);
        for (AnalyticsTracker tracker : analytics.trackers) {
            tracker.init();
        }
        analytics.dispatchEvent(R.string.event_app_session_start, n.n);
        SharedPreferences sharedPreferences = (SharedPreferences) q.a.a.a.y0.m.o1.c.N(this).a.a().a(u_2.a(SharedPreferences.class), null, null);
        // Missing key defaults to true, so the first-open event fires once, and the flag is
        // written false right after.
        if (sharedPreferences.getBoolean(FIRST_OPEN_KEY, true)) {
            analytics.dispatchEvent(R.string.event_app_first_open, n.n);
            sharedPreferences.edit().putBoolean(FIRST_OPEN_KEY, false).apply();
        }
        storage = new PrefsManager(this);
        d.l.m.a httpFactory = new d.l.m.a();
        d.l.n.a config = d.l.n.a.f;
        // Both timeouts are set to 20000, which in milliseconds would be 20 seconds.
        config.a = 20000;
        config.b = 20000;
        config.c = "PRDownloader";
        config.d = httpFactory;
        config.e = new d.l.k.a(this);

        ((d.l.j.b) d.l.j.a.a().a).b.execute(new d.l.p.b(30));
        d.l.n.b.a();

        String PREFS_KEY_STORAGE = PrefsManager.Key.DATA_KEY.value;
        SharedPreferences settings = this.getSharedPreferences(PREFS_KEY_STORAGE, Context.MODE_PRIVATE);
        // Read and then cleared, so isFirstTimeInStorage is true only on the first launch that
        // reaches here.
        isFirstTimeInStorage = settings.getBoolean("pref_first_time_in_storage", true);
        settings.edit().putBoolean("pref_first_time_in_storage", false).apply();

        // Events
        String PREFS_EVENTS = "shared_prefs_events";
        String CURRENT_MODE = "shared_prefs_current_mode_copy_move";
        String CURRENT_PATH = "shared_prefs_current_path";
        String IS_DOWNLOAD_IN_PROGRESS = "shared_prefs_is_download_in_progress";
        SharedPreferences prefs = this.getSharedPreferences(PREFS_EVENTS, Context.MODE_PRIVATE);
        // Resets the copy/move mode, current path and download flag on every process start.
        prefs.edit()
                .putBoolean(CURRENT_MODE, false)
                .putString(CURRENT_PATH, "DownloadHelper")
                .putBoolean(IS_DOWNLOAD_IN_PROGRESS, false)
                .apply();

        // Asks the media scanner to index the DownloadHelper folder on external storage.
        String path = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper";
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.parse(path));
        this.sendBroadcast(intent);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Geo is requested only when the store is available and no geo value is stored yet.
        if (WebStores.isStoreAvailable()) {
            if (((PrefsManager) storage).getGeo() == null) {
                c0_2.b builder = new c0_2.b();
                builder.a("https://www.media.example/");
                e0.h0.a.k converterFactory = new e0.h0.a.k();
                builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
                c0_2 retrofit = builder.b();
                GeoApi geoApi = retrofit.b(GeoApi.class);
                geoApi.requestGeo("https://geo.service.example/geoip/")
                        .A(new GeoResponseCallback(this));
            }
        }
    }
}

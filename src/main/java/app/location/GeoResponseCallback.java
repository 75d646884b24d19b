package app.location;

import android.content.SharedPreferences;

import com.example.savefromNew.App;

import app.prefs.PrefsManager;
import app.prefs.PrefsApi;

import e0.b0_2;
import e0.d_2;
import e0.f;

/**
 * Callback for a request that returns a String. a handles failure and b handles a response.
 */
public class GeoResponseCallback implements f<String> {

    public GeoResponseCallback(App app) {
    }

    @Override
    public void a(d_2<String> call, Throwable throwable) {
        System.out.println("");
    }

    @Override
    public void b(d_2<String> call, b0_2<String> response) {
        // This assumes App.storage is a PrefsManager. Any other PrefsApi implementation makes the
        // cast below throw ClassCastException.
        PrefsApi storage = App.storage;
        String geo = response.b;
        // the reported geo is written straight into the storage's preferences
        SharedPreferences prefs = ((PrefsManager) storage).prefs;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefsManager.Key.GEO.key, geo);
        // apply() writes to disk asynchronously, so a read right after this call sees the
        // in-memory value.
        editor.apply();
    }
}

package app.location;

import android.content.SharedPreferences;

import com.example.savefromNew.App;

import app.prefs.PrefsManager;
import app.prefs.PrefsApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for a request that returns a String: onFailure handles failure, onResponse a response.
 */
public class GeoResponseCallback implements Callback<String> {

    public GeoResponseCallback(App app) {
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        System.out.println("");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // This assumes App.storage is a PrefsManager. Any other PrefsApi implementation makes the
        // cast below throw ClassCastException.
        PrefsApi storage = App.storage;
        String geo = response.body();
        // the reported geo is written straight into the storage's preferences
        SharedPreferences prefs = ((PrefsManager) storage).prefs;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PrefsManager.Key.GEO.value, geo);
        // apply() writes to disk asynchronously, so a read right after this call sees the
        // in-memory value.
        editor.apply();
    }
}

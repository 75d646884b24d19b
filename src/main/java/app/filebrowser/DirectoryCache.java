/*
 * Builds a map from each folder below external storage to its parent folder, both given as paths
 * relative to the storage root, and stores it as JSON in shared preferences. The constructor walks
 * the tree on a background thread through indexDirectories and writes the result once the walk is
 * done. loadDirectoryMap reads the stored JSON back and starts a fresh index when nothing, or an
 * empty map, is stored.
 */
package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;

public class DirectoryCache {

    /**
     * Filled by the indexing thread after the constructor has returned, so it may be partial when
     * read early.
     */
    public final HashMap<String, String> directoryMap;
    public final String rootPath;

    /**
     * A null context leaves the map empty and starts no indexing.
     */
    public DirectoryCache(Context context) {
        directoryMap = new HashMap<>();
        rootPath = "" + Environment.getExternalStorageDirectory();

        if (context == null) {
            return;
        }

        new Thread(() -> {
            indexDirectories("");

            String mapJson = toJson(directoryMap);

            final SharedPreferences sharedPreferences = context
                    .getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stored under the key that loadDirectoryMap reads from the preferences it is given.
            editor.putString("directory_map", mapJson);
            editor.apply();
        }).start();
    }

    public static HashMap<String, String> loadDirectoryMap(SharedPreferences sp, Context context) {
        String loadedString = sp.getString("directory_map", "");
        String valueJson;
        if ((loadedString == null) || (!loadedString.equals(""))) {
            try {
                valueJson = loadedString;
                // An empty stored map also starts a new index, but this call still returns the
                // empty map.
                if (valueJson.equals("{}")) {
                    new DirectoryCache(context);
                }
                Gson gsonLoaded = new Gson();
                HashMap<String, String> directoryMap = gsonLoaded.fromJson(valueJson, HashMap.class);
                return directoryMap;
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
                return new HashMap<>();
            }
        } else {
            new DirectoryCache(context);
            return new HashMap<>();
        }
    }

    /**
     * Depth-first: each folder is mapped and then entered. With root /storage/emulated/0,
     * Music/Rock maps to Music, and Music maps to "" because its parent is the root.
     */
    public final void indexDirectories(String currentPath) {
        File directoryFile = new File(Environment.getExternalStorageDirectory()
                + "/" + currentPath
        );

        File[] listFiles = directoryFile.listFiles();

        if (listFiles == null) {
            return;
        }
        for (File eachFile : listFiles) {
            if (eachFile.isDirectory()) {
                directoryMap.put(toRelativePath("" + eachFile.getPath()), toRelativePath("" + eachFile.getParent()));
                indexDirectories(toRelativePath("" + eachFile.getPath()));
            }
        }
    }

    public final String toJson(HashMap<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    public String toRelativePath(String path) {
        // A path no longer than the root, which means the root itself, becomes ""; any other path
        // loses the root and one separator.
        if (path.length() <= rootPath.length()) {
            return "";
        }
        String pathWithoutRoot = path.substring(rootPath.length() + 1);
        return pathWithoutRoot;
    }
}

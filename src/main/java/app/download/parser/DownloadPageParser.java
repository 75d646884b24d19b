package app.download.parser;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/*
* this class is responsible for parsing the download page
* */

public class DownloadPageParser
{
    /**
     * Each call to parseDownloadGroups adds the items it read as one more group.
     */
    public final ArrayList<ArrayList<DownloadObject>> groups = new ArrayList<>();
    public String pageUrl;
    public ArrayList<DownloadObject> items = new ArrayList<>();
    public ArrayList<ArrayList<DownloadObject>> pendingGroups = new ArrayList<>();

    // removes the surrounding quotes of a serialized json value
    public final String stripQuotes(String jsonText) {
        // Only a quoted value loses its first and last characters; a bare value such as a number is
        // returned unchanged.
        if (jsonText.length() > 1 && jsonText.startsWith("\"") && jsonText.endsWith("\"")) {
           jsonText = jsonText.substring(1, jsonText.length() - 1);
            return jsonText;
        } else {
            return jsonText;
        }
    }

    // here we parse items contained in the json
    // text and return list of objects representing items on the
    // download page source
    public final ArrayList<ArrayList<DownloadObject>> parseDownloadGroups(String text) {
        // Gson's toString() on a JSON string yields it quoted and escaped, which is why every
        // value read below passes through stripQuotes before use.
        JsonElement jsonTree = new JsonParser().parse(text);

        if (!jsonTree.toString().equals("") && jsonTree.isJsonObject()) {
            JsonObject jsonObject = jsonTree.getAsJsonObject();
            String fileTitle, fileDuration;
            if (jsonObject.get("meta") != null) {
                JsonObject metaRoot = jsonObject.get("meta").getAsJsonObject();
                fileTitle = metaRoot.get("title").toString();
                fileDuration = metaRoot.get("duration") != null ? metaRoot.get("duration").toString() : "";
            }
            else{
                fileTitle = "";
                fileDuration = "";
            }

            String fileThumbnail = jsonObject.get("thumb") != null ? jsonObject.get("thumb").toString() : "";

            // The cast throws ClassCastException if "url" is present but is not an array. A
            // missing "url" still adds items to groups, with nothing new in it.
            JsonArray urlArrayValue = (JsonArray) jsonObject.get("url");

            if (urlArrayValue != null) {
                for (int i = 0; i < urlArrayValue.size(); i++) {
                    if (urlArrayValue.get(i).isJsonObject()) {
                        JsonObject urlObject = urlArrayValue.get(i).getAsJsonObject();
                        String downloadFileUrl = urlObject.get("url").toString();
                        String downloadFileName = urlObject.get("name").toString();
                        // These checks search the whole serialized object, so a key name appearing
                        // inside any value also passes. get() then returns null and the next call
                        // throws.
                        String quality = urlObject.toString().contains("subname") ? urlObject.get("subname").toString() : "";
                        // The filesize must be a bare JSON integer. A quoted number like "1024"
                        // keeps its quotes, and parseLong then throws NumberFormatException.
                        long size = urlObject.toString().contains("filesize") ?Long.parseLong(urlObject.get("filesize").toString()) : 0;
                        boolean noAudio = urlObject.toString().contains("no_audio") && urlObject.get("no_audio").getAsBoolean();

                        items.add(new DownloadObject(stripQuotes(downloadFileUrl),
                                pageUrl,
                                stripQuotes(downloadFileName),
                                stripQuotes(quality),
                                noAudio,
                                false, stripQuotes(fileTitle),
                                stripQuotes(fileThumbnail), size, stripQuotes(fileDuration), false));
                    }
                }
            }

            // The next parse collects its items in a new list, so groups already returned keep theirs.
            groups.add(items);
            items = new ArrayList<>();
        }
        return groups;
    }
}

/*
 * Stand-in for the media web service the browser posts pages to (its form post "savefrom.php"),
 * a server that can't be had here: a small HTTP server that answers the same form post. It takes
 * the posted page body, or fetches the posted page address when the body is empty, finds the media
 * links in it (video and audio sources, links to media files) and answers the result page whose
 * script hands them to the app's page (parent.sf.videoResult.show) in the service's JSON form:
 * meta (title), thumb and one url entry per link (url, name = format, subname = quality,
 * filesize). A page without media links gets the "download link not found" error.
 * Start it with MediaService.start(port) and point the app at it with -Dapp.media.url=http://localhost:<port>/
 */
package mediaservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaService {
    private static final Pattern MEDIA = Pattern.compile(
            "(?:src|href)\\s*=\\s*[\"']([^\"']+?\\.(mp4|webm|3gp|mp3|m4a)(?:\\?[^\"']*)?)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern POSTER = Pattern.compile("poster\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern QUALITY = Pattern.compile("(\\d{3,4})p?(?=[^/\\d]*$)");

    private MediaService() {
    }

    /** Starts the service on localhost at the port (0: any free port); the server tells its port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/savefrom.php", MediaService::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("media service on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String pageUrl = form.getOrDefault("sf_url", "");
        String page = form.getOrDefault("pagebody", "");
        if (page.isEmpty() && !pageUrl.isEmpty()) {
            try {
                page = new String(fetch(pageUrl), StandardCharsets.UTF_8);
            } catch (IOException | IllegalArgumentException e) {
                page = "";
            }
        }
        byte[] body = resultPage(pageUrl, page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The result page for a page found at pageUrl. */
    static String resultPage(String pageUrl, String page) {
        JsonObject result = new JsonObject();
        JsonArray urls = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        Matcher m = MEDIA.matcher(page);
        while (m.find()) {
            String link = resolve(pageUrl, m.group(1).replace("&amp;", "&"));
            if (!seen.add(link)) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("url", link);
            entry.addProperty("name", m.group(2).toUpperCase(Locale.US));
            Matcher quality = QUALITY.matcher(URI.create(link).getPath());
            entry.addProperty("subname", quality.find() ? quality.group(1) : "");
            long size = contentLength(link);
            if (size > 0) entry.addProperty("filesize", size);
            urls.add(entry);
        }
        if (urls.size() == 0) {
            result.addProperty("error", "The download link not found");
            return script("result", result);
        }
        JsonObject meta = new JsonObject();
        Matcher title = TITLE.matcher(page);
        meta.addProperty("title", title.find() ? title.group(1).trim() : pageUrl);
        meta.addProperty("duration", "");
        result.add("meta", meta);
        Matcher poster = POSTER.matcher(page);
        if (poster.find()) result.addProperty("thumb", resolve(pageUrl, poster.group(1)));
        result.add("url", urls);
        return script("videoResult", result);
    }

    private static String script(String target, JsonObject result) {
        return "<html><head><meta charset=\"utf-8\"></head><body><script type=\"text/javascript\">\n"
                + "parent.sf." + target + ".show(" + result + ");\n</script></body></html>";
    }

    private static String resolve(String pageUrl, String link) {
        try {
            return pageUrl.isEmpty() ? link : new URL(new URL(pageUrl), link).toString();
        } catch (IOException e) {
            return link;
        }
    }

    private static long contentLength(String link) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            long length = connection.getContentLengthLong();
            connection.disconnect();
            return length;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static byte[] fetch(String pageUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}

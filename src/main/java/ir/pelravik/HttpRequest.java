/*
 * Fetches a JSON array from a server URL and can serve it from a cache file. Callers set url and
 * query, call prepare once to add the token and package name, then call getJsonArray, or open for
 * a raw stream. getJsonArray names the cache file by a hash of the full URL and reads it only when
 * useCache is set and the file is non-empty. Otherwise it goes through open and copy, and whenever
 * cacheDir is set it writes the fresh body back to that file.
 */
package ir.pelravik;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class HttpRequest {
    String url;
    /**
     * Starts empty, so prepare and open can test equals("") without a null check.
     */
    String query = "";
    /**
     * Gates only reading the cache; writing happens whenever cacheDir is set.
     */
    boolean useCache;
    private String cacheDir;
    /**
     * Milliseconds; both default to 15 s.
     */
    private int connectTimeout = 15000, readTimeout = 15000;

    final HttpRequest cacheDir(String dir) {
        cacheDir = dir;
        return this;
    }

    final HttpRequest prepare() throws IOException {
        // Adds '&' only after existing parameters, so "a=1" becomes "a=1&token=…&package=…". Each
        // call appends again, so query must be reset before a second prepare.
        query += (query.equals("") ? "" : "&") + "token=" + URLEncoder.encode(DgadConfig.token, "UTF-8")
                + "&package=" + URLEncoder.encode(DgadConfig.packageName, "UTF-8");
        return this;
    }

    final HttpRequest connectTimeout(int ms) {
        connectTimeout = ms;
        return this;
    }

    final HttpRequest readTimeout(int ms) {
        readTimeout = ms;
        return this;
    }

    final JSONArray getJsonArray() throws IOException, JSONException {
        // The name hashes the query as well, so the same URL with different parameters maps to
        // different files.
        File saved = cacheDir == null ? null : new File(cacheDir, DgadUtils.hash(url + "?" + query));
        // An absent or empty file counts as a miss and falls through to the network.
        boolean cached = useCache && saved != null && saved.length() > 0;
        byte[] body = copy(cached ? new FileInputStream(saved) : open(), new ByteArrayOutputStream()).toByteArray();
        // Parsing runs before saving, so a body that is not a JSON array throws here and never
        // reaches the cache.
        JSONArray json = new JSONArray(new String(body, "UTF-8"));
        // A fresh body overwrites the file even when useCache is false.
        if (saved != null && !cached) {
            FileOutputStream out = new FileOutputStream(saved);
            out.write(body);
            out.close();
        }
        return json;
    }

    final InputStream open() throws IOException {
        // Adds '?' only when there is a query.
        HttpURLConnection con = (HttpURLConnection) new URL(query.equals("") ? url : url + "?" + query).openConnection();
        con.setConnectTimeout(connectTimeout);
        con.setReadTimeout(readTimeout);
        // Any status other than 200 throws, and the message holds the URL and code but not the
        // query.
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException(url + ": HTTP " + con.getResponseCode());
        return con.getInputStream();
    }

    static <T extends OutputStream> T copy(InputStream in, T out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // Stops at end of stream (-1). A read into a non-empty buffer never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return out;
    }
}

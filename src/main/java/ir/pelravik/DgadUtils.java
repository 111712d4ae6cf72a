/*
 * Reads the SDK settings from the manifest's application meta-data, and holds small helpers for
 * screen width and MD5 hashing.
 */
package ir.pelravik;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.security.MessageDigest;

final class DgadUtils {

    static void init(Context context) {
        // getToken runs first, so adsDisabled is set before the server and package are stored.
        getToken(context);
        DgadConfig.packageName = context.getPackageName();
        String server = String.valueOf(metaData(context).get("dgad_server"));
        // A trailing slash is added only when missing, for example "api" becomes "api/" while
        // "api/" is kept, so callers can append "banner" or "wall" directly.
        DgadConfig.server = server.endsWith("/") ? server : server + "/";
    }

    static String getToken(Context context) {
        // The manifest is read only while no token is cached. A non-empty token stays in place for
        // later calls.
        if (DgadConfig.token == null || DgadConfig.token.equals("")) {
            Object token = metaData(context).get("dgad_token");
            DgadConfig.token = token == null ? "" : String.valueOf(token);
        }
        // Recomputed on every call, so adsDisabled always matches the current token.
        DgadConfig.adsDisabled = DgadConfig.token.equals("");
        return DgadConfig.token;
    }

    private static Bundle metaData(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in. It is null when the manifest
            // declares none.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) return meta;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // An empty Bundle lets callers call get and receive null, instead of checking for a
        // missing bundle.
        return new Bundle();
    }

    static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lowercase hex of the MD5 digest of the UTF-8 bytes, always 32 characters. A byte of -1
     * formats as "ff". Any failure, including a null text, becomes an IllegalStateException.
     */
    static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

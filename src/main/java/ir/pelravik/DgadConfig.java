/*
 * Global SDK settings shared through static fields.
 */
package ir.pelravik;

final class DgadConfig {
    /**
     * An empty token means ads are off. adsDisabled starts true until DgadUtils.getToken reads a
     * token.
     */
    static String token = "";
    static boolean adsDisabled = true;
    /**
     * True while an audio ad's overlay is up.
     */
    static boolean audioShowing;

    // base URL of the ad server, from the manifest's dgad_server, ending in "/"
    static String server;
    static String packageName = "";
}

/*
 * Drives a single banner ad view. initialize sets up the cache, preferences and HTTP helper, hides
 * the view and schedules the first request half a second later. requestAd reports the request to
 * the listener and fetches on a background thread through AdFetchTask. The result is shown either
 * as a bitmap with title and description text (showImage) or as an image inside a WebView
 * (showWebView). A shared Handler runs the hide, reload, close and image tasks, and closeAd
 * cancels the pending reload and hide before it animates the content out.
 */
package ir.pelravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;

final class AdViewController {
    AdView adView;
    Context context;
    SharedPreferences preferences;

    /**
     * Bound to the looper of the thread that constructs the controller, and new Handler() throws
     * if that thread has none. Every task posted here runs on that thread.
     */
    Handler handler = new Handler();
    CacheHelper cacheHelper;
    HttpRequest httpClient;
    /**
     * Zero until the first close, then set to the time closeAd started closing.
     */
    long shownAtMillis = 0;

    AdItem ad;
    DgadListener listener;
    ArrayList<AdItem> adList = new ArrayList<>();

    LinearLayout contentLayout, rootLayout, loadingLayout;
    AdTextView titleView, bodyView, footerView;
    TextSwitcher textSwitcher;
    WebView webView;
    ImageView imageView;
    ProgressBar progressBar;

    /**
     * closeAd only proceeds while isClosing is false, and sets it to true.
     */
    boolean isShown, isClosing;
    int retryCount;
    boolean isReady, isTimeout;

    AdViewController(AdView adView) {
        this.adView = adView;
    }

    /**
     * context must be assigned before this runs, because DgadUtils, CacheHelper and the preference
     * lookups all read it.
     */
    final void initialize() {
        DgadUtils.init(context);
        cacheHelper = new CacheHelper(context);
        ad = new AdItem();

        listener = new AdViewListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The second assignment replaces the first, so preferences ends up as the private "Dgad"
        // file.
        preferences = context.getSharedPreferences("Dgad", Context.MODE_PRIVATE);
        // Creates the .img cache folder for downloaded images; mkdirs returns false without
        // throwing if the folder already exists.
        new File(context.getCacheDir().getAbsolutePath() + "/.img/").mkdirs();

        // The view stays hidden until an ad is shown. The eight-digit colour is ARGB with zero
        // alpha, so it is fully transparent.
        adView.setVisibility(View.GONE);
        adView.setBackgroundColor(Color.parseColor("#00000000"));
        httpClient = new HttpRequest();

        // first ad request after half a second
        handler.postDelayed(new AdViewRefreshTask(this), 500);
    }


    /**
     * Queues an AdImageLoadTask for path on the handler thread instead of running it now.
     */
    final void loadImageAsync(String path) {
        handler.post(new AdImageLoadTask(this, path));
    }

    /**
     * Decodes the file at path, shows it with the ad's title and description, then schedules
     * hideTask for three seconds later. If the image or colour step throws, the catch paints the
     * ad view white and the text setup still runs.
     */
    final void showImage(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);

            showContent();

            adView.setBackgroundColor(Color.TRANSPARENT);
            // ad.extra is read as a hex colour without the '#'. For example "FF0000" gives red. An
            // invalid value throws and drops into the catch.
            contentLayout.setBackgroundColor(Color.parseColor("#" + ad.extra));
        } catch (Exception e) {
            adView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        webView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        textSwitcher.setVisibility(View.VISIBLE);


        titleView.setText(Html.fromHtml(ad.title));
        textSwitcher.setText(Html.fromHtml(ad.description));
        titleView.setTextColor(Color.parseColor("#000000"));
        footerView.setTextColor(Color.parseColor("#444444"));
        // An empty description hides the text switcher so only the title shows. A null description
        // would throw here.
        if (ad.description.equals(""))
            textSwitcher.setVisibility(View.GONE);
        else
            textSwitcher.setVisibility(View.VISIBLE);


        listener.AdShow();
        // Removing the pending hide first keeps only one of them queued, so showing again restarts
        // the three-second timer instead of stacking a second hide.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 3000);
    }

    /**
     * Shows the image in a WebView and hides the text views. Unlike showImage, it cancels any
     * pending hide and schedules no new one.
     */
    final void showWebView(String path) {
        handler.removeCallbacks(hideTask);
        webView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        textSwitcher.setVisibility(View.GONE);

        String data = "<meta name='viewport' content='user-scalable=no'/><body style='align:center;margin:0;padding:0;'>" +
                "<img width=100% heigth=100% src=\"file://" + path + "\">";

        webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
        webView.setOnTouchListener(new AdTouchListener(this));
        webView.setOnClickListener(new AdViewClickListener(this));

        listener.AdShow();
    }

    /**
     * These field initialisers run before the constructor body, so each task object exists from
     * construction and holds this controller.
     */
    ViewSwitcher.ViewFactory viewFactory = new AdViewFactory(this);


    Runnable hideTask = new AdHideTask(this);

    int displayDurationMs = 20000;

    Runnable reloadTask = new AdViewReloadTask(this);

    BroadcastReceiver connectivityReceiver = new AdConnectivityReceiver(this);

    Runnable closeTask = new AdCloseTask(this);


    /**
     * Swaps the loading spinner for the ad content. It always returns null, so the Drawable result
     * carries nothing.
     */
    final Drawable showContent() {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        return null;
    }

    /**
     * Does nothing while the static AdView.disabled flag is set. Otherwise it reports the request
     * to the listener and fetches on a new thread, so the caller is never blocked by the network.
     */
    static void requestAd(AdViewController controller) {
        if (!AdView.disabled) {
            controller.listener.AdReq();
            new Thread(new AdFetchTask(controller)).start();
        }
    }

    /**
     * Runs at most once per controller, because isClosing turns later calls into no-ops. It
     * removes the pending reload and hide so neither fires mid-close. It then starts the close
     * animation on contentLayout and posts closeTask at once, so closeTask runs on the next
     * handler turn rather than after the animation ends.
     */
    static void closeAd(AdViewController controller) {
        if (!controller.isClosing) {
            controller.shownAtMillis = System.currentTimeMillis();
            controller.isClosing = true;
            controller.handler.removeCallbacks(controller.reloadTask);
            controller.handler.removeCallbacks(controller.hideTask);
            AnimationSet set = AdAnimations.closeAnimation();
            set.setAnimationListener(new AdCloseAnimationListener(controller));
            controller.contentLayout.startAnimation(set);

            controller.handler.post(controller.closeTask);
        }
    }
}

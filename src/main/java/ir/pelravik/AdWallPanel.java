/*
 * Builds a dialog-based wall that lists several ads. The constructor prepares the cache, HTTP
 * helper and preferences. It then either reports a request and loads items on a background thread
 * through AdWallLoadTask, or reports failure at once when DgadConfig.adsDisabled is set. Each
 * item's views are found by adding fixed offsets to the item id, and openItem uses them to show a
 * status text for the chosen row and disable every row before posting openTask.
 * calculateTextWidths and showDialog size the text and the dialog from the screen, and
 * findItemById maps an id back to its item.
 */
package ir.pelravik;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

final class AdWallPanel {
    int adMode = 0;
    Handler handler = new Handler();
    CacheHelper cacheHelper;
    HttpRequest httpClient;
    SharedPreferences preferences;
    PopupListener adListener;
    static PopupListener popupListener;
    /**
     * These flags are static, so every wall instance in the process shares them.
     */
    static boolean isLoading;
    static boolean isFinished;

    Dialog dialog;
    ArrayList<AdItem> items = new ArrayList<>();
    Activity activity;
    LinearLayout wallLayout;

    private Paint paint;
    float subtitleWidth, titleWidth, density;
    boolean isLandscape;
    int selectedId;
    AdItem selectedItem;
    boolean isBusy;
    boolean isVisible;
    boolean isEnabled;
    /**
     * Starts true; showDialog returns early only when both isBusy and isInit are true.
     */
    boolean isInit = true;
    int pageIndex = 1;
    String message;
    String titleText;
    String subtitleText;
    String headerText;
    String footerText;
    String buttonText;
    String closeText;
    String loadingText;
    String errorText;
    String emptyText;
    BroadcastReceiver receiver = new AdWallReceiver(this);
    Runnable openTask = new AdWallOpenTask(this);

    /**
     * Does nothing unless isEnabled is true. Otherwise it always records the item in selectedItem
     * and always posts openTask. Only when the wall is not busy does it also hide the row's labels
     * and rating bar, show the status text and disable every row. findViewById returns null for an
     * id the layout lacks, and the next call would then throw.
     */
    static void openItem(AdWallPanel wall, AdItem item) {
        if (!wall.isEnabled) return;
        wall.selectedItem = item;

        if (!wall.isBusy) {
            // Child view ids are the item id plus a fixed offset. For item id 100 the labels are
            // 144 and 177, the rating bar is 188, the status text is 166 and the row is 155.
            AdTextView label = wall.wallLayout.findViewById(item.id + 44);
            label.setVisibility(View.GONE);

            label = wall.wallLayout.findViewById(item.id + 77);
            label.setVisibility(View.GONE);

            RatingBar ratingBar = wall.wallLayout.findViewById(item.id + 88);
            ratingBar.setVisibility(View.GONE);

            TextView statusText = wall.wallLayout.findViewById(item.id + 66);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("در حال انتقال . . .");


            for (AdItem obj : wall.items) {
                LinearLayout itemLayout = wall.wallLayout.findViewById(obj.id + 55);
                itemLayout.setEnabled(false);
            }
        }
        wall.handler.post(wall.openTask);
    }

    AdWallPanel(Activity context, int mode) {
        adMode = mode;
        activity = context;
        DgadUtils.init(context);
        cacheHelper = new CacheHelper(activity);
        // Density stays 1 until showDialog reads the real display density.
        density = 1;

        int orientation = context.getResources().getConfiguration().orientation;
        // Evaluates to true only for ORIENTATION_LANDSCAPE; portrait, undefined or any other value
        // gives false.
        isLandscape = !(orientation == Configuration.ORIENTATION_PORTRAIT || orientation != Configuration.ORIENTATION_LANDSCAPE);

        new File(context.getCacheDir().getAbsolutePath() + "/.img/").mkdirs();

        httpClient = new HttpRequest();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The second assignment replaces the first, so preferences ends up as the private "Dgad"
        // file.
        preferences = context.getSharedPreferences("Dgad", Context.MODE_PRIVATE);
        adListener = new AdWallListener(this);
        // The listener gets exactly one of the two calls from here: AdReq before the loading
        // thread starts, or AdFailed at once when ads are disabled.
        if (!DgadConfig.adsDisabled) {
            adListener.AdReq();
            new Thread(new AdWallLoadTask(this)).start();
        } else {
            adListener.AdFailed();
        }

    }

    /**
     * Returns the text size at which str would span screenWidth, since text width grows in
     * proportion to size. For example, a 540 px bound at size 48 on a 1080 px screen gives 96. An
     * empty str has zero width, so the float division yields Infinity.
     */
    private float measureTextWidth(float screenWidth, String str) {
        paint.setTextSize(48);
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return (48 * screenWidth) / bounds.width();
    }

    /**
     * Finds the longest title and description among the items, builds a string of that many 'A'
     * characters for each, and stores the text size at which it would span the screen width. paint
     * is only created here, so measureTextWidth must not run before this method.
     */
    final void calculateTextWidths() {
        int titleLength = 0, descriptionLength = 0, i;
        for (i = 0; i < items.size(); i++) {
            titleLength = Math.max(items.get(i).title.length(), titleLength);
            descriptionLength = Math.max(items.get(i).description.length(), descriptionLength);
        }

        paint = new Paint();

        // With no items both lengths stay 0, so the sample strings stay empty.
        String sample = "";
        while (sample.length() < titleLength) sample += "A";
        titleWidth = measureTextWidth(DgadUtils.getScreenWidth(activity), sample);

        sample = "";
        while (sample.length() < descriptionLength) sample += "A";
        subtitleWidth = measureTextWidth(DgadUtils.getScreenWidth(activity), sample);
    }


    /**
     * Wraps v in a translucent dialog with no title, sized to 87% of the display width and 90% of
     * its height. For example, a 1080x1920 display gives 939x1728. Any exception is swallowed, so
     * AdShow is reported only when everything before it succeeded.
     */
    final void showDialog(View v) {
        try {
            if (isBusy && isInit) return;

            density = activity.getResources().getDisplayMetrics().density;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(v);

            dialog.getWindow().setLayout((int) (display.getWidth() * 0.87), (int) (display.getHeight() * 0.9));
            dialog.show();
            dialog.setOnDismissListener(new AdWallDismissListener(this));
            adListener.AdShow();

        } catch (Exception e) {
        }
    }

    /**
     * Linear search that returns the first item with a matching id, or null when none matches.
     */
    final AdItem findItemById(int id) {
        for (AdItem item : items) {
            if (item.id == id) return item;
        }
        return null;
    }


}

/*
 * Loads the app wall in two phases on one instance. Run on a background thread, it fetches the
 * list and caches each icon, then posts itself to the wall's handler. That second run registers
 * the connectivity receiver, reports failure when nothing loaded, or builds the scrolling list
 * with the two buttons and shows it in a dialog. The static isLoading flag, shared with
 * AdWallReceiver, keeps a second load from starting while one runs.
 */
package ir.pelravik;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

final class AdWallLoadTask implements Runnable {
    final AdWallPanel wall;
    /**
     * Picks the phase: false for the network phase, true once it has finished and reposted.
     */
    private boolean loaded;

    AdWallLoadTask(AdWallPanel wall) {
        this.wall = wall;
    }

    // first on a background thread (the list and its icons), then on the handler (the dialog)
    @Override
    public final void run() {
        if (!loaded) {
            AdWallPanel.isLoading = true;
            try {
                wall.httpClient.url = DgadConfig.server + "wall";
                wall.httpClient.query = "";
                // Each icon is cached before its item is added. If any icon download throws, the
                // catch below drops every item already collected.
                for (AdItem item : AdItem.parse(wall.httpClient.prepare().getJsonArray())) {
                    wall.cacheHelper.get(item.image);
                    wall.items.add(item);
                }
            } catch (Exception e) {
                // A partial list is never shown: any failure leaves items empty, so the second
                // phase reports AdFailed.
                wall.items.clear();
            }
            loaded = true;
            // Posting this to the handler makes the second phase run on the handler's thread,
            // where the views can be built.
            wall.handler.post(this);
            return;
        }

        AdWallPanel.isLoading = false;
        // The receiver is registered before the empty check, so after a failed load it stays
        // active and AdWallReceiver can retry on the next reconnect.
        wall.activity.registerReceiver(wall.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (wall.items.isEmpty()) {
            wall.adListener.AdFailed();
            return;
        }
        // This must run before the rows are built, because it sets titleWidth and subtitleWidth,
        // used below as text-size caps.
        wall.calculateTextWidths();

        Activity a = wall.activity;
        LinearLayout list = new LinearLayout(a);
        list.setOrientation(LinearLayout.VERTICAL);
        for (AdItem item : wall.items) {
            LinearLayout row = new LinearLayout(a);
            // Ids are the item id plus a fixed offset per view. For item id 7: row 62, title 51,
            // description 84, rating 95, status 73.
            row.setId(item.id + 55);
            row.setOnClickListener(new WallItemClickListener(wall, item));

            LinearLayout texts = new LinearLayout(a);
            texts.setOrientation(LinearLayout.VERTICAL);
            AdTextView title = new AdTextView(a);
            title.setId(item.id + 44);
            title.setText(item.title);
            // Math.min keeps the smaller of the default pixel size and titleWidth, so the cap only
            // ever shrinks the text.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(wall.titleWidth, title.getTextSize()));
            AdTextView description = new AdTextView(a);
            description.setId(item.id + 77);
            description.setText(item.description);
            // The description uses the same cap with subtitleWidth.
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(wall.subtitleWidth, description.getTextSize()));
            RatingBar rating = new RatingBar(a, null, android.R.attr.ratingBarStyleSmall);
            rating.setId(item.id + 88);
            rating.setNumStars(5);
            // A rating above 5 shows as five full stars, since the bar has only five.
            rating.setRating(item.rating);
            TextView status = new TextView(a);
            status.setId(item.id + 66);
            // Kept in the row but hidden until something sets it visible.
            status.setVisibility(View.GONE);
            texts.addView(title);
            texts.addView(description);
            texts.addView(rating);
            texts.addView(status);

            ImageView icon = new ImageView(a);
            // Reads the icon file the first phase cached under the same hashed name. A missing
            // file decodes to null and leaves the icon empty.
            icon.setImageBitmap(BitmapFactory.decodeFile(wall.cacheHelper.path(item.image)));
            // The text column takes the width the icon leaves over.
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(icon);
            list.addView(row);
        }

        Button open = new Button(a);
        open.setText("نصب");
        open.setOnClickListener(new WallOpenClickListener(wall));
        Button close = new Button(a);
        close.setText("بستن");
        close.setOnClickListener(new AdWallDismissListener(wall));

        ScrollView scroll = new ScrollView(a);
        scroll.addView(list);
        wall.wallLayout = new LinearLayout(a);
        wall.wallLayout.setOrientation(LinearLayout.VERTICAL);
        wall.wallLayout.setBackgroundColor(Color.WHITE);
        // Height 0 with weight 1 lets the scroll view take only the leftover space, so the two
        // buttons always stay visible below the list.
        wall.wallLayout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        wall.wallLayout.addView(open);
        wall.wallLayout.addView(close);

        // Both flags are set before the dialog appears. AdWallDismissListener clears isVisible
        // again on dismissal.
        wall.isEnabled = true;
        wall.isVisible = true;
        wall.showDialog(wall.wallLayout);
    }
}

/*
 * Public banner view. It builds its child views in code and hands them to an AdViewController,
 * which does the fetching, display and reload work. After building, it starts the controller and
 * registers a connectivity receiver, so a reconnect can trigger a reload.
 */
package ir.pelravik;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

public class AdView extends LinearLayout {
    public static boolean disabled;
    /**
     * Created during field initialization, before either constructor body runs, so init can fill
     * in its fields.
     */
    final AdViewController controller = new AdViewController(this);

    public AdView(Context context) {
        super(context);
        init(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Tree: rootLayout holds loadingLayout (a progress bar) and contentLayout. contentLayout holds
     * the web view, a column of title, switcher and footer, and the image view.
     */
    private void init(Context context) {
        AdViewController c = controller;
        c.context = context;

        c.rootLayout = new LinearLayout(context);
        c.loadingLayout = new LinearLayout(context);
        c.progressBar = new ProgressBar(context);
        c.loadingLayout.addView(c.progressBar);

        c.contentLayout = new LinearLayout(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        c.titleView = new AdTextView(context);
        c.textSwitcher = new TextSwitcher(context);
        // The factory has to be set before the switcher is used. It makes the AdTextView children
        // that the switcher alternates between.
        c.textSwitcher.setFactory(c.viewFactory);
        c.footerView = new AdTextView(context);
        texts.addView(c.titleView);
        texts.addView(c.textSwitcher);
        texts.addView(c.footerView);
        c.webView = new WebView(context);
        c.imageView = new ImageView(context);
        // Width 0 with weight 1 on the web view and the text column splits the space the image
        // view leaves into two equal halves.
        c.contentLayout.addView(c.webView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        c.contentLayout.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        c.contentLayout.addView(c.imageView);

        c.rootLayout.addView(c.loadingLayout);
        c.rootLayout.addView(c.contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(c.rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // initialize runs only after every view field is set, because the controller works on
        // these views.
        c.initialize();
        // Registered on the context given to the constructor.
        context.registerReceiver(c.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

/*
 * Sample screen that shows the ad SDK's banner and gives buttons for the app wall and the audio
 * ad. It requests audio and video downloads when it starts. Every SDK callback funnels into
 * report, which appends one line per event to a status text view, so the screen keeps a running
 * log.
 */
package com.zalvovo.mygame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.pelravik.AdView;
import ir.pelravik.Dgad;
import ir.pelravik.OnAudioDownloadCompleteListener;
import ir.pelravik.OnVideoDownloadCompleteListener;
import ir.pelravik.PopupListener;

// The example app: a banner, the app wall, the audio ad, and a line for what the ads report.
public class MainActivity extends Activity {
    /**
     * Set in onCreate before any request is made, so report never runs while it is still null.
     */
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code and stacks the children top to bottom in the order they are
        // added: banner, wall button, audio button, status.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        AdView adView = new AdView(this);
        adView.setId(R.id.adView1);
        layout.addView(adView);

        Button wall = new Button(this);
        wall.setId(R.id.button1);
        wall.setText("App wall");
        wall.setOnClickListener(v -> Dgad.showAppWall(this, new PopupListener() {
            public void AdReq() { report("wall requested"); }
            public void AdShow() { report("wall shown"); }
            public void AdFailed() { report("wall failed"); }
        }));
        layout.addView(wall);

        Button audio = new Button(this);
        audio.setId(R.id.button2);
        audio.setText("Play audio ad");
        // A tap before requestAudio has run gets an immediate failed result from Dgad.showAudio,
        // so audio is requested in onCreate.
        audio.setOnClickListener(v -> Dgad.showAudio(result -> report("audio result " + result)));
        layout.addView(audio);

        status = new TextView(this);
        layout.addView(status);
        setContentView(layout);

        // The requests come after setContentView and after status exists, because their callbacks
        // write to status.
        Dgad.requestAudio(this, new OnAudioDownloadCompleteListener() {
            public void onComplete() { report("audio ready"); }
            public void onFailed() { report("audio failed"); }
        });
        Dgad.requestVideo(this, new OnVideoDownloadCompleteListener() {
            public void onComplete() { report("video ready"); }
            public void onFailed() { report("video failed"); }
        });
    }

    /**
     * Each event takes its own line, so repeated callbacks stay readable in order.
     */
    void report(String event) {
        status.append(event + "\n");
    }
}

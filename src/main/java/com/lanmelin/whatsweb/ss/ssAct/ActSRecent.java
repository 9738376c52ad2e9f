/*
 * Shows a grid of statuses, with two buttons that switch between images and videos. By default the
 * lists are the shared ones in MyConstants. Every onResume rebuilds the adapter from the current
 * images or videos field, flag and type. A subclass can therefore swap the lists or change flag
 * before that runs, which is how ActSSave reuses this screen for saved files.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.ss.ssAdapters.AdaptImgVideo;
import com.lanmelin.whatsweb.ss.ssConts.MyConstants;

import java.util.ArrayList;

/**
 * The statuses found at start, images or videos, newest first, each of which can be saved.
 */
public class ActSRecent extends AppCompatActivity implements View.OnClickListener {
    GridView gridStatus;
    /**
     * These refer to the shared lists rather than copies, so the grid shows whatever
     * SplashActivity put there.
     */
    ArrayList<String> images = MyConstants.urlImages;
    ArrayList<String> videos = MyConstants.urlVideos;
    // 1 makes AdaptImgVideo offer delete; any other value offers save.
    int flag = 0;
    /**
     * Remembers the last chosen tab, so that onResume reopens the same one.
     */
    boolean isImage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_status);
        gridStatus = findViewById(R.id.gridStatus);
        findViewById(R.id.btnImages).setOnClickListener(this);
        findViewById(R.id.btnVideos).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showStatus(isImage);
    }

    void showStatus(boolean image) {
        isImage = image;
        gridStatus.setAdapter(new AdaptImgVideo(this, image ? images : videos, flag, image));
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the images button shows videos.
        showStatus(v.getId() == R.id.btnImages);
    }
}

/*
 * Builds a VideoView in code, attaches playback controls and starts playing the file named by the
 * "path" extra as soon as the activity is created.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at extra "path".
 */
public class ActVideoS extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        // The MediaController gives play, pause and seek controls anchored to the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}

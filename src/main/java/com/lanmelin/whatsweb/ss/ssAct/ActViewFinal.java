/*
 * Opens one image. It picks the list the image came from, turns the display position back into a
 * list index, and loads that file into an ImageView built in code.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.ss.ssConts.MyConstants;

import java.util.ArrayList;

/**
 * Shows one image. "Id" is its display position, newest first; "Is_From" is "recent" for the
 * statuses found at start and "true" for the saved ones.
 */
public class ActViewFinal extends AppCompatActivity {
    ImageView imageView;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any "Is_From" value other than "recent" reads the saved folder from disk again rather
        // than using a cached list.
        ArrayList<String> images = "recent".equals(getIntent().getStringExtra("Is_From"))
                ? MyConstants.urlImages : ActSSave.savedFiles(this, R.string.status_image);
        // Lists are oldest first while positions count from the newest. With 5 images, Id 0 maps
        // to index 4 and Id 4 maps to index 0.
        path = images.get(images.size() - getIntent().getIntExtra("Id", 0) - 1);
        imageView = new ImageView(this);
        setContentView(imageView);
        // Glide loads the local file through a file URI.
        Glide.with(this).load("file://" + path).into(imageView);
    }
}

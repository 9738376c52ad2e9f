/*
 * Adapter that shows local image paths as square thumbnails, reversing the list so the last path
 * appears first. getView reuses a recycled ImageView when one is passed in. Otherwise it builds a
 * 64 dp square, center-cropped view with a light gray background that stays visible until the
 * image arrives. Glide then loads the file for that position into the view.
 */
package com.lanmelin.whatsweb.ss.ssAdapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One thumbnail a status for the home screen's recent strip, newest first.
 */
public class AdaptCircle extends BaseAdapter {
    private Context context;
    private ArrayList<String> imageList;

    public AdaptCircle(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reverses the order. With 3 paths, position 0 returns index 2 (the last one added) and
        // position 2 returns index 0.
        return imageList.get(imageList.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view was created by this adapter.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 64 dp in pixels; at a density of 2.0 the square is 128 px.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
        }
        Glide.with(context).load("file://" + getItem(position)).into(imageView);
        return imageView;
    }
}

/*
 * Shared static lists of status paths, filled by SplashActivity and read by the status screens and
 * the image viewer.
 */
package com.lanmelin.whatsweb.ss.ssConts;

import java.util.ArrayList;

/**
 * Status file paths found by SplashActivity, in listing order: images, videos, and both together.
 */
public class MyConstants {
    public static ArrayList<String> urlImages = new ArrayList<>();
    public static ArrayList<String> urlVideos = new ArrayList<>();
    public static ArrayList<String> allImageList = new ArrayList<>();
}

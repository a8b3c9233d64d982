/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

/**
 * An ad's layout style: b placeholder headline; c backdrop image id; d/g/j font families, e/h/k text sizes and
 * f/i/l colours of the placeholder, headline and body; m, n image size in dp; o, p margins; q layout width.
 */
final class c {
    String b = "Ad";
    long c;
    String d = "sans-serif";
    int e = 14;
    int f = 0xff000000;
    String g = "sans-serif";
    int h = 14;
    int i = 0xff000000;
    String j = "sans-serif";
    int k = 12;
    int l = 0xff444444;
    int m = 40;
    int n = 40;
    int o = 4;
    int p = 4;
    int q = 320;
}

/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

/** An ad's content: body text c, headline d and image h. */
final class w {
    String c;
    String d;
    AdImage h;

    w(String headline, String body, AdImage image) {
        this.d = headline;
        this.c = body;
        this.h = image;
    }
}

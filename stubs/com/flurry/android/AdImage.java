/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

/** An ad's image: its encoded bytes. */
public final class AdImage {
    byte[] e;

    public AdImage(byte[] data) {
        this.e = data;
    }
}

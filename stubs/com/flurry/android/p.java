/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

/** An ad item, holding its content. */
final class p {
    w c;

    p(w content) {
        this.c = content;
    }
}

/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

/** An ad template, holding its layout style. */
final class e {
    c d = new c();
}

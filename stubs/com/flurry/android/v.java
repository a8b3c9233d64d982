/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

import java.util.HashMap;
import java.util.Map;

/** Provides the ad images by id. */
class v {
    private final Map<Long, AdImage> images = new HashMap<Long, AdImage>();

    void put(long id, AdImage image) {
        images.put(id, image);
    }

    AdImage a(long id) {
        return images.get(id);
    }
}

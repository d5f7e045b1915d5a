// Stand-in for the Google Analytics client's tracker, which can't be had here: it holds its tracking
// id under "&tid" and sends nothing anywhere.
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public String get(String key) {
        return "&tid".equals(key) ? trackingId : null;
    }
}

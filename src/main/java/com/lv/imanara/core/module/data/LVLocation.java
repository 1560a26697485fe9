package com.lv.imanara.core.module.data;

/**
 * A latitude/longitude pair; a new one starts at 0, 0.
 */
public class LVLocation {
    private final double latitude;
    private final double longitude;

    public LVLocation() {
        this(0, 0);
    }

    public LVLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

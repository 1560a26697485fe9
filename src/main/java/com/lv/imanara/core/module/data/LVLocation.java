package com.lv.imanara.core.module.data;

/**
 * A latitude/longitude pair; a new one starts at 0, 0.
 */
public class LVLocation {
    private final double latitude = 0;
    private final double longitude = 0;
}

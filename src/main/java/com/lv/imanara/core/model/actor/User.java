/*
 * A lazily created singleton that keeps shop search state in memory only, so everything resets
 * when the process ends. getInstance is synchronized, but the setters are not.
 */
package com.lv.imanara.core.model.actor;

import com.lv.imanara.core.module.data.LVLocation;

/**
 * The user's state for this process: shop search map centre and which shop search views have a
 * saved state.
 */
public class User {
    private static User sInstance;

    /**
     * Starts at latitude 0, longitude 0 until saveCenterPositionOfShopSearchMap stores a location.
     */
    private LVLocation centerPositionOfShopSearchMap = new LVLocation();
    private boolean savedCurrentStateOfShopSearchConditionView;
    private boolean savedCurrentStateOfShopSearchResultView;

    private User() {
    }

    public static synchronized User getInstance() {
        if (sInstance == null) {
            sInstance = new User();
        }
        return sInstance;
    }

    public void saveCenterPositionOfShopSearchMap(LVLocation location) {
        centerPositionOfShopSearchMap = location;
    }

    public void setSavedCurrentStateOfShopSearchConditionView(boolean saved) {
        savedCurrentStateOfShopSearchConditionView = saved;
    }

    public void setSavedCurrentStateOfShopSearchResultView(boolean saved) {
        savedCurrentStateOfShopSearchResultView = saved;
    }
}

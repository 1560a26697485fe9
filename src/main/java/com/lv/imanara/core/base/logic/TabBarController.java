package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.Intent;

import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.custom.common.CustomConstants;
import com.lv.imanara.custom.member.CardOfUseActivity;
import com.lv.imanara.custom.member.MemberCardActivity;

public class TabBarController {

    /**
     * Opens the screen of the tapped tab. The point card tab opens the card terms first while
     * they are to be shown and not yet agreed.
     */
    public static void onTappedBottomNavigationItem(TabBarItemData item, Activity activity) {
        String className = item.getActivityClassName();
        if (MemberCardActivity.class.getName().equals(className)
                && CustomConstants.SHOW_POINTCARD_TERMS
                && !PreferencesManager.isAgreeToCard()) {
            className = CardOfUseActivity.class.getName();
        }
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        activity.startActivity(intent);
    }
}

package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.module.basic.MemberAttributeEditorActivity;

import java.util.HashMap;
import java.util.Map;

import jp.co.fressay.R;

/**
 * Screen transitions shared by several screens.
 */
public class Logic {
    private final Activity activity;

    public Logic(Activity activity) {
        this.activity = activity;
    }

    /** Opens the "about the point card" page in a browser. */
    public void transFressayAboutPointCard() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_point_card_url)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("Logic transFressayAboutPointCard: no browser");
        }
    }

    /** Opens the member attribute editor with each map entry as a string extra. */
    public void transMemberAttributeEditor(HashMap<String, String> extras) {
        Intent intent = new Intent(activity, MemberAttributeEditorActivity.class);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(intent);
    }
}

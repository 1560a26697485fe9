/*
 * Shows the terms text with an agree button tinted in the main background colour; tapping it
 * records the consent in PreferencesManager and finishes with RESULT_OK. There is no up button and
 * no tab bar, so leaving by the back key finishes with the activity's default RESULT_CANCELED and
 * stores no consent.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;

import jp.co.fressay.R;

/**
 * The app's terms of use. Agreeing stores the consent and ends with RESULT_OK.
 */
public class TermsOfUseActivity extends MAActivity {

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_of_use);
        setToolbarTitleTextColor();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_terms_of_use"));
        setSupportActionBar(toolbar);
        // With no up button and the tab bar hidden, agreeing or the back key are the only ways off
        // this screen.
        enableToolbarUpButton(false);
        hideTabBar();

        TextView textView = findViewById(R.id.textView);
        textView.setText(getStr("terms_of_use_content"));

        Button agreeButton = findViewById(R.id.agree_button);
        agreeButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        agreeButton.setText(getStr("terms_of_use_agree_button_text"));
        agreeButton.setOnClickListener(v -> {
            // Consent is stored before the result is set and the screen finishes, so the caller's
            // result handler already sees it.
            PreferencesManager.setAgreedToTerms(true);
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}

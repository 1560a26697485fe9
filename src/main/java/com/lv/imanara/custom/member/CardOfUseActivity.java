/*
 * Shows the point-card terms text and an agree button. Agreeing stores the consent flag in
 * preferences, opens MemberCardActivity and finishes this screen, so going back does not return to
 * the terms.
 */
package com.lv.imanara.custom.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;

import jp.co.fressay.R;

public class CardOfUseActivity extends MAActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_of_use);

        setToolbarTitleTextColor();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_terms_of_point_card"));
        setSupportActionBar(toolbar);
        // The up button is turned off here and again in onResume, so it stays off each time the
        // screen comes back to the foreground.
        enableToolbarUpButton(false);
        hideTabBar();

        TextView textView = findViewById(R.id.textView);
        SpannableString string = new SpannableString(getStr("terms_of_point_card_content"));
        textView.setText(string);

        Button agreeButton = findViewById(R.id.agree_button);
        // The button text takes the module's main background colour, which
        // CoreUtil.createColorCode converts from the ModuleSettingManager setting.
        agreeButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        agreeButton.setText(getStr("terms_of_use_agree_button_text"));
        agreeButton.setOnClickListener(v -> {
            // The flag is saved before the card screen is started, so the stored consent is
            // already in place when MemberCardActivity starts.
            PreferencesManager.setAgreeToCard(true);
            startActivity(new Intent(this, MemberCardActivity.class));
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableToolbarUpButton(false);
    }
}

/*
 * Shows one library's license text. onCreateCalled reads the library name and text from the
 * launching intent, then sets up the toolbar, subtitle and background colour. onResume turns the
 * text into a SpannableString with links on a worker thread. It hands that string back through a
 * Handler, which fills the text view, hides the progress bar and shows the scroll view.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

import jp.co.fressay.R;

/**
 * OSSライセンス詳細画面
 */
public class LicensesDetailActivity extends MAActivity {

    private static final String SCREEN_NAME = "OSSライセンス詳細";

    /**
     * Set in onCreateCalled and read later by the worker thread started in onResume.
     */
    private String mLicenseText;

    /**
     * Intent extra keys the caller must fill: the library name becomes the toolbar subtitle, and
     * the text is what gets linkified and shown.
     */
    static final String EXTRA_LIBRARY_NAME = "EXTRA_LIBRARY_NAME";
    static final String EXTRA_LICENSE_TEXT = "EXTRA_LICENSE_TEXT";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_licenses_detail);
        setToolbarTitleTextColor();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        String libraryName = intent.getStringExtra(EXTRA_LIBRARY_NAME);
        mLicenseText = intent.getStringExtra(EXTRA_LICENSE_TEXT);

        if (TextUtils.isEmpty(libraryName) || TextUtils.isEmpty(mLicenseText)) {
            finish();
        }

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Open Source Licenses");
        toolbar.setSubtitle(libraryName);

        LinearLayout backGroundView = findViewById(R.id.background);
        backGroundView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A Handler made here with no Looper argument binds to the main thread's Looper, so this
        // callback may touch views; returning false also lets the Handler's own handleMessage run.
        Handler uiHandler = new Handler(message -> {
            TextView textView = findViewById(R.id.license_text_view);
            textView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            textView.setText((SpannableString) message.obj);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            return false;
        });

        // Linkify scans the whole license text, so it runs off the main thread, and only the
        // finished string crosses back through the message; a new thread is started on each
        // resume.
        Thread t = new Thread(() -> {
            SpannableString string = new SpannableString(mLicenseText);
            // URL・メールアドレス・電話番号などをリンク化
            Linkify.addLinks(string, Linkify.ALL);
            Message message = new Message();
            message.obj = string;
            uiHandler.sendMessage(message);
        });
        t.start();
    }
}

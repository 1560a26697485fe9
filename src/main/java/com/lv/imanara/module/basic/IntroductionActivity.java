/*
 * Shows the common resource's introduction pages one at a time, with a button that advances and,
 * on the last page, ends with RESULT_OK. The current page index survives recreation through the
 * saved instance state. An empty page list ends the screen at once, so the caller goes on as if
 * the introduction had been read.
 */
package com.lv.imanara.module.basic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;

import java.util.List;

import jp.co.fressay.R;

/**
 * Shows the introduction pages of the common resource one by one; after the last page it ends
 * with RESULT_OK.
 */
public class IntroductionActivity extends MAActivity {
    private static final String STATE_PAGE = "STATE_PAGE";

    private List<String> pages;
    private int page;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_introduction);
        setToolbarTitleTextColor();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_introduction"));
        setSupportActionBar(toolbar);

        pages = ModuleSettingManager.getInstance().getIntroductionPages();
        // No pages means there is nothing to show, so the screen ends with RESULT_OK before any
        // view is wired.
        if (pages.isEmpty()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // The restored index is capped at the last page in case the list got shorter; for example,
        // a saved 5 with three pages becomes 2.
        page = savedInstanceState == null ? 0 : Math.min(savedInstanceState.getInt(STATE_PAGE), pages.size() - 1);
        findViewById(R.id.next_button).setOnClickListener(v -> {
            // The last page ends the screen instead of advancing, which keeps page inside the
            // list.
            if (page == pages.size() - 1) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                page++;
                showPage();
            }
        });
        showPage();
    }

    private void showPage() {
        TextView text = findViewById(R.id.introduction_text);
        text.setText(pages.get(page));
        Button next = findViewById(R.id.next_button);
        // The last page labels the button with button_start and every other page with button_next.
        next.setText(getStr(page == pages.size() - 1 ? "button_start" : "button_next"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, page);
    }
}

/*
 * Loads the web page of the tab item whose activity class name is TopActivity and pushes the
 * member's point into it through the page function setPoint. onResume asks
 * TopActivityExtKt.updatePoint to refresh the point; updateWebView stores it and evaluates
 * setPoint at once, and onPageFinished evaluates it again after each load, so a point that arrives
 * before the page is ready is still applied.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.custom.core.TopActivityExtKt;

import org.json.JSONObject;

import jp.co.fressay.R;

/**
 * Top screen: the web page of its tab item (api_endpoint + the item's url). The member's point
 * is handed to the page's JavaScript function setPoint(point).
 */
public class TopActivity extends MAActivity {

    private WebView webView;
    /** The last point given to updateWebView, set again into the page when it has loaded. */
    private String point;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top);
        setToolbarTitleTextColor();
        // Null when no tab item names this class; then the toolbar keeps its default title and no
        // page is loaded.
        TabBarItemData item = findOwnTabItem();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (item != null) {
            toolbar.setTitle(item.getTitle());
        }
        setSupportActionBar(toolbar);
        enableToolbarUpButton(false);
        addTabBar();

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Before any point has been given there is nothing to set.
                if (point != null) {
                    setPointIntoPage();
                }
            }
        });
        if (item != null && item.getUrl() != null) {
            // The resource string and the item's URL are joined with no separator, so the item's
            // URL must carry its own leading path part.
            webView.loadUrl(getString(R.string.api_endpoint) + item.getUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopActivityExtKt.updatePoint(this);
    }

    /** Shows the point in the page. */
    public void updateWebView(String point) {
        this.point = point;
        setPointIntoPage();
    }

    private void setPointIntoPage() {
        // JSONObject.quote turns the point into a JavaScript string literal, so a point of 120
        // runs setPoint("120") and quotes inside the value are escaped.
        webView.evaluateJavascript("setPoint(" + JSONObject.quote(point) + ")", null);
    }

    private TabBarItemData findOwnTabItem() {
        for (TabBarItemData item : ModuleSettingManager.getInstance().getTabBarItemDataList()) {
            // The first item naming this class wins.
            if (TopActivity.class.getName().equals(item.getActivityClassName())) {
                return item;
            }
        }
        return null;
    }
}

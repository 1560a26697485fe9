/*
 * Gives every screen the same start-up and shared helpers. onCreate calls the subclass's
 * onCreateCalled and then attaches the debug issue-report hook. Texts and the toolbar colour come
 * from ModuleSettingManager's common resource, and the tab bar is rebuilt from its tab items,
 * sending taps to TabBarController. A camera request keeps its callback in one field until the
 * permission result comes back, and takeScreenshot picks a capture path by API level.
 */
package com.lv.imanara.core.base.logic;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.issuereport.ReportExtensionsKt;
import com.lv.imanara.issuereport.ScreenshotEnableActivity;
import com.lv.imanara.module.report.MAActivityReportExtensionsKt;

import jp.co.fressay.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of every screen: common resource texts and colours, the tab bar, the up button, the camera
 * permission and the debug screenshot.
 */
public abstract class MAActivity extends AppCompatActivity implements ScreenshotEnableActivity {
    /**
     * Lets onRequestPermissionsResult tell this camera request from any other request the screen
     * makes.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 9001;

    /**
     * Pending camera callback; a second request before the result replaces it, so the first is
     * never answered.
     */
    private PermissionsCallback permissionsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateCalled(savedInstanceState);
        MAActivityReportExtensionsKt.applyIssueReportFragmentForDebug(this);
    }

    /** Builds the screen; called from onCreate. */
    protected abstract void onCreateCalled(Bundle savedInstanceState);

    /** Text of the current common resource; "" when missing. */
    public String getStr(String key) {
        return ModuleSettingManager.getInstance().getStr(key);
    }

    public void setToolbarTitleTextColor() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_TOOLBAR_TEXT));
        }
    }

    /** Fills the layout's tab bar, if it has one, with a button per tab item. */
    public void addTabBar() {
        ViewGroup tabBar = findViewById(R.id.tab_bar);
        if (tabBar == null) {
            return;
        }
        // Clears earlier buttons, so a repeat call with three items leaves three buttons, not six.
        tabBar.removeAllViews();
        for (TabBarItemData item : ModuleSettingManager.getInstance().getTabBarItemDataList()) {
            Button button = new Button(this);
            button.setText(item.getTitle());
            button.setOnClickListener(v -> TabBarController.onTappedBottomNavigationItem(item, this));
            // Width 0 with weight 1 shares a horizontal bar evenly: four items get a quarter each.
            tabBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        tabBar.setVisibility(View.VISIBLE);
    }

    public void hideTabBar() {
        View tabBar = findViewById(R.id.tab_bar);
        if (tabBar != null) {
            tabBar.setVisibility(View.GONE);
        }
    }

    public void enableToolbarUpButton(boolean enabled) {
        // Null until the screen installs its toolbar as action bar, in which case nothing changes.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes this screen, returning to whatever is below it in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Calls onPermitted at once when the camera is allowed, else asks the user first. */
    public void requestCameraPermissionWithCheck(PermissionsCallback callback) {
        // Already granted: onPermitted runs before this method returns and no pending callback is
        // kept.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermitted();
            return;
        }
        permissionsCallback = callback;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also ignored when nothing is pending, for example after the activity was recreated,
        // since the field is not saved.
        if (requestCode != REQUEST_CAMERA_PERMISSION || permissionsCallback == null) {
            return;
        }
        PermissionsCallback callback = permissionsCallback;
        // Cleared before calling out, so a callback that asks again gets its own pending request.
        permissionsCallback = null;
        // An empty result, which Android gives when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermitted();
        } else {
            callback.onDenied();
        }
    }

    /** Takes a screenshot (debug report) and opens the report mail with it. */
    @Override
    public void takeScreenshot() {
        // The Kotlin function type needs a return value, so the lambda returns Unit.INSTANCE.
        Function1<Uri, Unit> sendMail = uri -> {
            ReportExtensionsKt.callMailIntent(this, uri);
            return Unit.INSTANCE;
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MAActivityReportExtensionsKt.takeScreenshotForDebugFromApi29(this, sendMail);
        } else {
            try {
                // The pre-Q path may throw SecurityException; it is logged and no mail opens.
                MAActivityReportExtensionsKt.takeScreenshotForDebugBelowApi29(this, sendMail);
            } catch (SecurityException e) {
                LogUtil.e("MAActivity takeScreenshot not allowed: " + e);
            }
        }
    }
}

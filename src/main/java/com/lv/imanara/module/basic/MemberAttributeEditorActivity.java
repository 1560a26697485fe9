/*
 * Builds a screen of labelled choice lists from the stored attribute definitions JSON and, on
 * register, writes each selection back through MemberAttributeManager, marks the register screen
 * as shown and starts a MemberAttributeSender. The spinners map links the two halves:
 * onCreateCalled fills it and register reads it, both in definition order. When the intent's
 * KEY_CALL_FROM_OPENING extra is the string "true", the up button is hidden and register opens the
 * first tab bar item before finishing.
 */
package com.lv.imanara.module.basic;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MemberAttributeSender;
import com.lv.imanara.core.base.logic.TabBarController;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.TabBarItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.fressay.R;

/**
 * Member attribute editor: a choice list per stored attribute definition. Register stores and
 * sends the choices; opened from the opening screen it then goes on to the first tab.
 */
public class MemberAttributeEditorActivity extends MAActivity {
    /**
     * The extra must be put as the string "true", not as a boolean, because isCalledFromOpening
     * reads it with getStringExtra and compares it to "true".
     */
    public static final String KEY_CALL_FROM_OPENING = "KEY_CALL_FROM_OPENING";

    /** Attribute key to its choice list, in the order of the definitions. */
    private final Map<String, Spinner> spinners = new LinkedHashMap<>();

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_attribute_editor);
        setToolbarTitleTextColor();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_member_attribute"));
        setSupportActionBar(toolbar);
        // The up button is shown only when the screen was not opened from the opening flow.
        enableToolbarUpButton(!isCalledFromOpening());

        LinearLayout container = findViewById(R.id.attribute_container);
        // Each definition that has a "key" gets a label and a spinner, added to the container in
        // order; with no definitions or unparsable ones the container stays empty, and register
        // then stores nothing but still sets the flag and starts the sender.
        for (JSONObject definition : readDefinitions()) {
            String key = definition.optString("key");
            JSONArray choiceArray = definition.optJSONArray("choices");
            List<String> choices = new ArrayList<>();
            // A missing "choices" array gives an empty list, so the spinner has no items,
            // getSelectedItem returns null and register skips that key.
            for (int i = 0; choiceArray != null && i < choiceArray.length(); i++) {
                choices.add(choiceArray.optString(i));
            }
            TextView label = new TextView(this);
            // The label falls back to the key when the definition has no "name".
            label.setText(definition.optString("name", key));
            container.addView(label);

            Spinner spinner = new Spinner(this);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Preselects the stored value, for example stored "B" among ["A","B"] gives index 1; a
            // value not among the choices gives -1, so the spinner keeps its first item and
            // registering untouched stores that first choice.
            int stored = choices.indexOf(MemberAttributeManager.getValue(key));
            if (stored >= 0) {
                spinner.setSelection(stored);
            }
            container.addView(spinner);
            // With duplicate keys, put replaces the earlier spinner, so both stay on screen but
            // register reads only the last one.
            spinners.put(key, spinner);
        }

        TextView registerButton = findViewById(R.id.register_button);
        registerButton.setText(getStr("button_register"));
        registerButton.setOnClickListener(v -> register());
    }

    private void register() {
        for (Map.Entry<String, Spinner> entry : spinners.entrySet()) {
            Object selected = entry.getValue().getSelectedItem();
            if (selected != null) {
                MemberAttributeManager.setValue(entry.getKey(), selected.toString());
            }
        }
        // The flag is set even when no value was stored.
        PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
        // The values are written above before the sender is started.
        new MemberAttributeSender(this).start();
        if (isCalledFromOpening()) {
            List<TabBarItemData> items = ModuleSettingManager.getInstance().getTabBarItemDataList();
            // Guards get(0) against an empty tab list; with no items the screen just finishes.
            if (!items.isEmpty()) {
                TabBarController.onTappedBottomNavigationItem(items.get(0), this);
            }
        }
        finish();
    }

    private boolean isCalledFromOpening() {
        // A missing extra gives null, which is treated as not from the opening.
        return "true".equals(getIntent().getStringExtra(KEY_CALL_FROM_OPENING));
    }

    private List<JSONObject> readDefinitions() {
        List<JSONObject> definitions = new ArrayList<>();
        String json = MemberAttributeManager.getDefinitions();
        // With no stored definitions the screen shows no attributes.
        if (json == null) {
            return definitions;
        }
        try {
            JSONArray attributes = new JSONObject(json).optJSONArray("attributes");
            for (int i = 0; attributes != null && i < attributes.length(); i++) {
                JSONObject definition = attributes.optJSONObject(i);
                // Entries that are not objects or lack a "key" are dropped.
                if (definition != null && definition.has("key")) {
                    definitions.add(definition);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed JSON is logged and
            // yields an empty list.
            LogUtil.e("MemberAttributeEditorActivity bad definitions: " + e);
        }
        return definitions;
    }
}

/*
 * Looks up the toolbar and manual-input button in the inflated root by id and passes them to the
 * abstract binding.
 */
package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dortalor.R;

public class ActivityFressayScanBindingImpl extends ActivityFressayScanBinding {
    public ActivityFressayScanBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, root.findViewById(R.id.tool_bar),
                root.findViewById(R.id.input_manual_point_card_button));
    }
}

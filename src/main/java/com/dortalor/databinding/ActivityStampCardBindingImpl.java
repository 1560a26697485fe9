package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_stamp_card, which binds no view of its own. */
public class ActivityStampCardBindingImpl extends ViewDataBinding {
    public ActivityStampCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

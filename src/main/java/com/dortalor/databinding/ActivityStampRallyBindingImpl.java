package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_stamp_rally, which binds no view of its own. */
public class ActivityStampRallyBindingImpl extends ViewDataBinding {
    public ActivityStampRallyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/content_stamp_card, which binds no view of its own. */
public class ContentStampCardBindingImpl extends ViewDataBinding {
    public ContentStampCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

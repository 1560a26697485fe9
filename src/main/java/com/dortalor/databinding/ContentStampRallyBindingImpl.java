package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/content_stamp_rally, which binds no view of its own. */
public class ContentStampRallyBindingImpl extends ViewDataBinding {
    public ContentStampRallyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

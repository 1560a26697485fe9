package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/activity_base_html, which binds no view of its own. */
public class ActivityBaseHtmlBindingImpl extends ViewDataBinding {
    public ActivityBaseHtmlBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

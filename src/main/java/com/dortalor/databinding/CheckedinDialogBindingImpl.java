package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/checkedin_dialog, which binds no view of its own. */
public class CheckedinDialogBindingImpl extends ViewDataBinding {
    public CheckedinDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/rowdata_point_history, which binds no view of its own. */
public class RowdataPointHistoryBindingImpl extends ViewDataBinding {
    public RowdataPointHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

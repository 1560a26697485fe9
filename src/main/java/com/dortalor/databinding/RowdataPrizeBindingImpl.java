package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/rowdata_prize, which binds no view of its own. */
public class RowdataPrizeBindingImpl extends ViewDataBinding {
    public RowdataPrizeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/cell_stamp_rally_image, which binds no view of its own. */
public class CellStampRallyImageBindingImpl extends ViewDataBinding {
    public CellStampRallyImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

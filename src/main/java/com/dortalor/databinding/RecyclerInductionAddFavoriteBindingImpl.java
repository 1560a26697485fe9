package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/recycler_induction_add_favorite, which binds no view of its own. */
public class RecyclerInductionAddFavoriteBindingImpl extends ViewDataBinding {
    public RecyclerInductionAddFavoriteBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package com.dortalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/nearest_shop_item, which binds no view of its own. */
public class NearestShopItemBindingImpl extends ViewDataBinding {
    public NearestShopItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

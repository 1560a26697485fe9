/*
 * Holds the scan layout's toolbar and manual-input button as final fields, set once by a subclass
 * constructor; the root view goes to ViewDataBinding.
 */
package com.dortalor.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_fressay_scan: the views CustomScanActivity reaches through it.
 */
public abstract class ActivityFressayScanBinding extends ViewDataBinding {
    public final Toolbar toolBar;
    public final View inputManualPointCardButton;

    /**
     * Either view may be null when the layout lacks its id.
     */
    protected ActivityFressayScanBinding(DataBindingComponent bindingComponent, View root,
            Toolbar toolBar, View inputManualPointCardButton) {
        super(bindingComponent, root);
        this.toolBar = toolBar;
        this.inputManualPointCardButton = inputManualPointCardButton;
    }
}

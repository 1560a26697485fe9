/*
 * Stand-in for androidx.databinding:databinding-runtime (no registry reachable here serves it).
 * Only the members the app's bindings use.
 */
package androidx.databinding;

import android.view.View;

/** Base of every generated binding, made from the layout's root view. */
public abstract class ViewDataBinding {
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
    }
}

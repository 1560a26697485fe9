/*
 * Stand-in for androidx.databinding:databinding-runtime (no registry reachable here serves it).
 * Only the members the app's bindings use.
 */
package androidx.databinding;

import android.view.View;

/** Base of every generated binding: it holds the layout's root view. */
public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}

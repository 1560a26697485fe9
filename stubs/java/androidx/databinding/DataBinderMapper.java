/*
 * Stand-in for androidx.databinding:databinding-runtime (no registry reachable here serves it).
 * Only the members the app's generated mapper and bindings use.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Turns a layout id and its inflated root view into the layout's binding. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the libraries this one depends on; a merged mapper consults them too. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

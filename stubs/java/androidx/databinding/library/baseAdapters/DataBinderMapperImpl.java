/*
 * Stand-in for the mapper generated in androidx.databinding:databinding-adapters (no registry
 * reachable here serves it). That library has no layouts and one binding id, "_all".
 */
package androidx.databinding.library.baseAdapters;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        BR_NAMES.put(0, "_all");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // None of this library's layouts: the merged mapper asks the app's mapper instead.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of this library has a tag, and 0 is never a layout id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BR_NAMES.get(localId);
    }
}

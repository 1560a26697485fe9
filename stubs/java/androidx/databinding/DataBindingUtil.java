/*
 * Stand-in for androidx.databinding:databinding-runtime (no registry reachable here serves it).
 * Only setContentView, which CustomScanActivity calls.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** The app's merged mapper, generated per app as androidx.databinding.DataBinderMapperImpl. */
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /**
     * Sets the activity's content to the layout and returns the binding of its root view.
     * Throws if the content holds other than one root view, or the layout has no binding.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView.getChildCount() != 1) {
            throw new IllegalStateException("Expected one root view in the content, found "
                    + contentView.getChildCount());
        }
        View root = contentView.getChildAt(0);
        ViewDataBinding binding = sMapper.getDataBinder(sDefaultComponent, root, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("No binding for layout "
                    + activity.getResources().getResourceEntryName(layoutId));
        }
        return (T) binding;
    }
}

// Stands in for androidx.databinding.DataBinderMapper of the data-binding runtime (not served by
// any registry; databinding-common lacks it).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Knows the layouts of one module: makes the binding for a view inflated from one of them, and
 * names the mappers of the modules it depends on.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

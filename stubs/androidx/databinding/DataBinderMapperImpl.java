// Stands in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
// generates in the app module (the runtime is not served by any registry).
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapper DataBindingUtil asks: the app module's com.vallavia.swearth.DataBinderMapperImpl and,
 * through collectDependencies, those of the modules it uses. The app's mapper is looked up by
 * name, as feature-module mappers are; without it no layout is known.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    private static final String APP_MAPPER = "com.vallavia.swearth.DataBinderMapperImpl";

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    DataBinderMapperImpl() {
        try {
            add((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper m : mappers) {
            if (m.getClass() == mapper.getClass()) return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dep : mapper.collectDependencies()) {
            add(dep);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper m : mappers) {
            ViewDataBinding b = m.getDataBinder(component, view, layoutId);
            if (b != null) return b;
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper m : mappers) {
            ViewDataBinding b = m.getDataBinder(component, views, layoutId);
            if (b != null) return b;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper m : mappers) {
            int id = m.getLayoutId(tag);
            if (id != 0) return id;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper m : mappers) {
            String s = m.convertBrIdToString(id);
            if (s != null) return s;
        }
        return null;
    }
}

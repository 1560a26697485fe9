package androidx.databinding;

/**
 * The app-level mapper (what the data binding compiler writes for an app): merges the app
 * module's mapper with those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dortalor.DataBinderMapperImpl());
    }
}

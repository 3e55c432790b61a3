/*
 * Registers the app module's generated mapper with the merged mapper when it is built, so binding
 * lookups made through DataBindingUtil reach the app's own layouts.
 */
package androidx.databinding;

/**
 * DataBindingUtil's static initialiser does {@code new androidx.databinding.DataBinderMapperImpl()}.
 * The data-binding compiler generates this class in the app; it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.databinding.DataBinderMapperImpl());
    }
}

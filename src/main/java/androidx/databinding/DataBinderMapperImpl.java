package androidx.databinding;

/**
 * What the data binding compiler generates per app and DataBindingUtil loads: the mapper that
 * merges the mappers of the app's modules (the browser's layouts and the binding adapters library).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Each added mapper resolves the layouts of its own module.
    addMapper(new com.zalnenix.gulf.DataBinderMapperImpl());
  }
}

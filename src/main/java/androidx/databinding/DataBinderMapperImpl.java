/*
 * The merged mapper that DataBindingUtil instantiates: it adds the app's mapper, whose
 * collectDependencies brings in every module mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.alretia.grabandroid.DataBinderMapperImpl());
  }
}

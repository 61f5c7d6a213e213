package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (the data-binding compiler writes it for each app). It hands
 * every layout on to the app's mapper, com.ralrivan.DataBinderMapperImpl, which lists the mappers
 * of the modules it depends on. The app's mapper is named by package: the runtime loads it on the
 * first layout it is asked for. The inbox module's mapper (which the app's mapper also lists) is
 * added by itself too, so its layouts bind while the app's mapper is not in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.ralrivan");
    addMapper(new com.ralrivan.feature.telrilor.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (the data-binding compiler writes it for each app). It hands
 * every layout on to the app's mapper, com.ralrivan.DataBinderMapperImpl, which lists the mappers
 * of the modules it depends on. The app's mapper is named by package: the runtime loads it on the
 * first layout it is asked for.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.ralrivan");
  }
}

package android.databinding;

/**
 * DataBindingUtil does {@code new android.databinding.DataBinderMapperImpl()} in its static
 * initialiser; the library AAR does not ship it (the app's processor normally writes it). It
 * merges the app mapper, which brings the library mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branetix.extramessage.DataBinderMapperImpl());
    }
}

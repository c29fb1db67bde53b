package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: joins the app's mapper and the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ellenia.direto.DataBinderMapperImpl());
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}

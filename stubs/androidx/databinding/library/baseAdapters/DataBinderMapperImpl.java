// Stand-in for the data-binding library's base-adapters mapper (not served here): maps no layout.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/**
 * Unlike the library's mapper, this implements no layout or BR-id lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}

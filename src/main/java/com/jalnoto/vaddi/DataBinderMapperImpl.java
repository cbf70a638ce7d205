/*
 * Maps the activity_create_note layout to internal id 1 for data binding.
 */
package com.jalnoto.vaddi;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_note, 1);
  }



  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data-binding base adapters mapper as the single dependency, so bindings outside
    // this map are resolved there.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

// Stands in for the data-binding mapper of BaseRecyclerViewAdapterHelper (com.chad.library),
// which the served AAR does not carry. The library binds none of its layouts.
package com.chad.library;

/** Knows no layouts, like the adapters library's mapper: the adapter library binds none. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

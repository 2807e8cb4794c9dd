package com.vallavia.doodle;

/**
 * Data-binding mapper of the doodle module. Its views (NewScrawView) are built in code, so it
 * binds no layout: like the adapters library's mapper, it knows none.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

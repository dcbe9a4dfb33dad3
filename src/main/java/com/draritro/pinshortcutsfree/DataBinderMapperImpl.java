package com.draritro.pinshortcutsfree;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        // The array is created and then dropped, so nothing is kept from it.
        new SparseIntArray(0);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The list holds one mapper, the base adapters mapper, which is the only dependency
        // returned.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        DataBinderMapper mapper;
        mapper = new androidx.databinding.library.baseAdapters.DataBinderMapperImpl();
        result.add(mapper);
        return result;
    }
}

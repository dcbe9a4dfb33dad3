/*
 * Data-binding mapper for a module with no binding layouts. Every lookup returns null or 0, and
 * collectDependencies hands the framework the base adapters library mapper so that its bindings
 * are still found.
 */
package com.draritro.pinshortcutsfree;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    // The app has no binding layouts, so no view, layout or BR id maps to anything.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returning 0 for every tag means no layout id is known here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        DataBinderMapper mapper;
        mapper = new androidx.databinding.library.baseAdapters.DataBinderMapperImpl();
        result.add(mapper);
        return result;
    }
}

/*
 * The binding library hands this mapper a root view and a layout id. getDataBinder checks the id
 * is one this module owns, checks that the view's tag names that same layout, then builds the
 * matching binding. getLayoutId maps a tag back to its layout id and convertBrIdToString maps a BR
 * id to its variable name, both from the tables filled once in the static block.
 * collectDependencies adds the base adapters mapper, so that library's layouts resolve too.
 */
package com.zalnenix.gulf;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnenix.gulf.databinding.ActivityGulfHistoryBindingImpl;
import com.zalnenix.gulf.databinding.ActivityGulfSearchWebBindingImpl;
import com.zalnenix.gulf.databinding.DailogDeleteAllRecordsForGulfHistoryBindingImpl;
import com.zalnenix.gulf.databinding.FragmentGulfWebViewBindingImpl;
import com.zalnenix.gulf.databinding.GulfHistoryEditPopWindowBindingImpl;
import com.zalnenix.gulf.databinding.ItemGulfHistoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the data binding compiler generates for the browser's module: it creates the binding of
 * each of its six data-binding layouts from the layout's root view, whose tag is
 * "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by root-view tag; getDataBinder also uses its values as the set of layouts this module
   * owns.
   */
  private static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<>();

  /**
   * BR ids 0 to 3 to their variable names, read by convertBrIdToString.
   */
  private static final SparseArray<String> BR_NAMES = new SparseArray<>();

  static {
    LAYOUT_ID_BY_TAG.put("layout/activity_gulf_history_0", R.layout.activity_gulf_history);
    LAYOUT_ID_BY_TAG.put("layout/activity_gulf_search_web_0", R.layout.activity_gulf_search_web);
    LAYOUT_ID_BY_TAG.put("layout/dailog_delete_all_records_for_gulf_history_0", R.layout.dailog_delete_all_records_for_gulf_history);
    LAYOUT_ID_BY_TAG.put("layout/fragment_gulf_web_view_0", R.layout.fragment_gulf_web_view);
    LAYOUT_ID_BY_TAG.put("layout/gulf_history_edit_pop_window_0", R.layout.gulf_history_edit_pop_window);
    LAYOUT_ID_BY_TAG.put("layout/item_gulf_history_0", R.layout.item_gulf_history);
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.hasData, "hasData");
    BR_NAMES.put(BR.isLoadingModel, "isLoadingModel");
    BR_NAMES.put(BR.viewModel, "viewModel");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null means the layout is not one of this module's six.
    if (!LAYOUT_ID_BY_TAG.containsValue(layoutId)) {
      return null;
    }
    final Object tag = view.getTag();
    // A root view without a tag cannot be matched to a layout, so this throws instead of returning
    // null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must map to the same layout: a view from item_gulf_history asked for as
    // activity_gulf_history carries tag layout/item_gulf_history_0, whose id differs, so this
    // throws.
    Integer tagLayoutId = LAYOUT_ID_BY_TAG.get(tag);
    if (tagLayoutId == null || tagLayoutId != layoutId) {
      throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.activity_gulf_history) {
      return new ActivityGulfHistoryBindingImpl(component, view);
    } else if (layoutId == R.layout.activity_gulf_search_web) {
      return new ActivityGulfSearchWebBindingImpl(component, view);
    } else if (layoutId == R.layout.dailog_delete_all_records_for_gulf_history) {
      return new DailogDeleteAllRecordsForGulfHistoryBindingImpl(component, view);
    } else if (layoutId == R.layout.fragment_gulf_web_view) {
      return new FragmentGulfWebViewBindingImpl(component, view);
    } else if (layoutId == R.layout.gulf_history_edit_pop_window) {
      return new GulfHistoryEditPopWindowBindingImpl(component, view);
    } else {
      // Reached only for item_gulf_history, since the containsValue check leaves just the six ids.
      return new ItemGulfHistoryBindingImpl(component, view);
    }
  }

  // Only <merge> layouts bind several root views; the browser has none.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0, meaning no layout.
    Integer layoutId = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 3.
    return BR_NAMES.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One entry: the base adapters mapper, which serves layouts from that library.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

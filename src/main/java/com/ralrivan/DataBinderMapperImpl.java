/*
 * Picks the binding class for a layout inflated with Android data binding. The layoutIds table
 * turns an R.layout id into a local index from 1 to 8. getDataBinder then checks that the root
 * view's tag is the expected "layout/<name>_0" string and builds the matching binding. It throws
 * on a missing or wrong tag, and returns null for layouts it does not own. collectDependencies
 * lists other modules' mappers for the rest, and two nested holder tables answer the reverse
 * lookups from tag to layout id and from BR id to name.
 */
package com.ralrivan;

import app.databinding.ContentBindingImpl;
import app.databinding.ContentScreenBindingImpl;
import app.databinding.LottieLoadingBindingImpl;
import app.databinding.ProductInfoBindingImpl;
import app.databinding.SettingsBindingImpl;
import app.databinding.DortalorContentBindingImpl;
import databinding.WcareHistoryBindingImpl;
import app.databinding.WebViewBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an absent key, so the local indices start at 1 and 0 means
   * "not one of this module's layouts".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    layoutIds.put(R.layout.activity_common, 1);
    layoutIds.put(R.layout.activity_dortalor_calendar, 2);
    layoutIds.put(R.layout.activity_dortalor_history, 3);
    layoutIds.put(R.layout.dialogfragment_service_delay, 4);
    layoutIds.put(R.layout.fragment_service_guide, 5);
    layoutIds.put(R.layout.fragment_dortalor_condition, 6);
    layoutIds.put(R.layout.fragment_dortalor_period_record, 7);
    layoutIds.put(R.layout.fragment_dortalor_setting_home, 8);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper and the two module mappers are returned so that their layouts and
    // BR ids are covered too; the capacity 3 matches the three entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralrivan.common.designsystem.DataBinderMapperImpl());
    result.add(new com.ralrivan.feature.telrilor.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.activity_common maps to 1 and reaches case 1, while an id from another
    // module maps to 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is needed to check the view against its layout, so an untagged root is rejected
      // before any binding is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the "_0" root tag is accepted; any other tag on a known layout throws
          // IllegalArgumentException with the received value, rather than returning null.
          if ("layout/activity_common_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_common is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_dortalor_calendar_0".equals(tag)) {
            return new ContentScreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dortalor_calendar is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_dortalor_history_0".equals(tag)) {
            return new WcareHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dortalor_history is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialogfragment_service_delay_0".equals(tag)) {
            return new LottieLoadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialogfragment_service_delay is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_service_guide_0".equals(tag)) {
            return new ProductInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_guide is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_dortalor_condition_0".equals(tag)) {
            return new DortalorContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dortalor_condition is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_dortalor_period_record_0".equals(tag)) {
            return new ContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dortalor_period_record is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_dortalor_setting_home_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dortalor_setting_home is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This is the path for multi-root views; only the first view's tag is checked. No case here
    // builds a binding, so even a known layout returns null after that check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag "layout/<name>_0" of a view inflated without DataBindingUtil; 0 for another tag.
    Integer layoutId = tag == null ? null : InnerLayoutIdLookup.sKeys.get(tag);
    // A tag absent from the map, or a null tag (skipped before the lookup), gives 0.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from the seven entries.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The holder class is initialized on first access to sKeys, so the BR names table is only built
   * when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(7);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.count, "count");
      sKeys.put(BR.errorState, "errorState");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.refreshing, "refreshing");
      sKeys.put(BR.title, "title");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * The keys must match the tag strings checked in getDataBinder, or getLayoutId and binding
   * creation will disagree on a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_common_0", R.layout.activity_common);
      sKeys.put("layout/activity_dortalor_calendar_0", R.layout.activity_dortalor_calendar);
      sKeys.put("layout/activity_dortalor_history_0", R.layout.activity_dortalor_history);
      sKeys.put("layout/dialogfragment_service_delay_0", R.layout.dialogfragment_service_delay);
      sKeys.put("layout/fragment_service_guide_0", R.layout.fragment_service_guide);
      sKeys.put("layout/fragment_dortalor_condition_0", R.layout.fragment_dortalor_condition);
      sKeys.put("layout/fragment_dortalor_period_record_0", R.layout.fragment_dortalor_period_record);
      sKeys.put("layout/fragment_dortalor_setting_home_0", R.layout.fragment_dortalor_setting_home);
    }
  }
}

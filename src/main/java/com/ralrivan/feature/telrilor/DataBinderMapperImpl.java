/*
 * Resolves this module's five data-binding layouts to their binding classes. getDataBinder maps a
 * layout resource id to a case code through layoutIds, checks the root view's tag and builds the
 * matching binding. getLayoutId goes the other way, from a tag string to a resource id, through
 * InnerLayoutIdLookup. collectDependencies names the base-adapter and design-system mappers so
 * their layouts are resolved alongside these. Both tables are filled once in static initializers
 * and only read afterwards.
 */
package com.ralrivan.feature.telrilor;

import binding.TelriLorCategoryEmptyBindingImpl;
import binding.TelriLorErrorBindingImpl;
import binding.TelriLorListBindingImpl;
import binding.TelriLorListItemBindingImpl;
import binding.TelriLorSkeletonBindingImpl;
import com.ralrivan.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 always
   * means a layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYALARMBOXLIST = 1;

  private static final int LAYOUT_ALARMBOXLISTEMPTY = 2;

  private static final int LAYOUT_ALARMBOXLISTERROR = 3;

  private static final int LAYOUT_ITEMALARMBOXLISTCONTENT = 4;

  private static final int LAYOUT_SKELETONALARMBOXLIST = 5;

  // Maps layout resource ids to the binding cases handled below.
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(R.layout.activity_alarm_box_list, LAYOUT_ACTIVITYALARMBOXLIST);
    layoutIds.put(R.layout.alarm_box_list_empty, LAYOUT_ALARMBOXLISTEMPTY);
    layoutIds.put(R.layout.alarm_box_list_error, LAYOUT_ALARMBOXLISTERROR);
    layoutIds.put(R.layout.item_alarm_box_list_content, LAYOUT_ITEMALARMBOXLISTCONTENT);
    layoutIds.put(R.layout.skeleton_alarm_box_list, LAYOUT_SKELETONALARMBOXLIST);
  }

  @Override
  public List collectDependencies() {
    // The capacity of 2 matches the two dependency mappers added below.
    ArrayList list = new ArrayList(2);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.ralrivan.common.designsystem.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module gives 0, matches no case and falls through to return null.
    int tmpCode = layoutIds.get(layoutId);
    if(tmpCode > 0) {
      final Object tag = view.getTag();
      // A tag is only required once the layout is known to be one of these five; an untagged view
      // then throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(tmpCode) {
        case  LAYOUT_ACTIVITYALARMBOXLIST: {
          // The tag must be exactly the layout name plus the "_0" suffix, so a view from this
          // layout carrying any other tag throws instead of being bound.
          if ("layout/activity_alarm_box_list_0".equals(tag)) {
            return new TelriLorListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alarm_box_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMBOXLISTEMPTY: {
          if ("layout/alarm_box_list_empty_0".equals(tag)) {
            return new TelriLorCategoryEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_box_list_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMBOXLISTERROR: {
          if ("layout/alarm_box_list_error_0".equals(tag)) {
            return new TelriLorErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_box_list_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALARMBOXLISTCONTENT: {
          if ("layout/item_alarm_box_list_content_0".equals(tag)) {
            return new TelriLorListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alarm_box_list_content is invalid. Received: " + tag);
        }
        case  LAYOUT_SKELETONALARMBOXLIST: {
          if ("layout/skeleton_alarm_box_list_0".equals(tag)) {
            return new TelriLorSkeletonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for skeleton_alarm_box_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int tmpCode = layoutIds.get(layoutId);
    if(tmpCode > 0) {
      // Only the first view's tag is checked. For a known layout a missing tag throws, and every
      // other path returns null because no case here builds a binding from several root views.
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
    // A missing key maps to 0 rather than unboxing null. For example
    // "layout/skeleton_alarm_box_list_0" gives R.layout.skeleton_alarm_box_list, and
    // "layout/other_0" gives 0.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The app's mapper names every BR id.
    return null;
  }

  /**
   * Because the table sits in a nested class, it is built only when getLayoutId first reads it,
   * not when the mapper class loads.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(5);

    static {
      // These keys repeat the tag strings checked in getDataBinder, so a renamed tag has to change
      // in both places for the two directions to agree.
      sKeys.put("layout/activity_alarm_box_list_0", R.layout.activity_alarm_box_list);
      sKeys.put("layout/alarm_box_list_empty_0", R.layout.alarm_box_list_empty);
      sKeys.put("layout/alarm_box_list_error_0", R.layout.alarm_box_list_error);
      sKeys.put("layout/item_alarm_box_list_content_0", R.layout.item_alarm_box_list_content);
      sKeys.put("layout/skeleton_alarm_box_list_0", R.layout.skeleton_alarm_box_list);
    }
  }
}

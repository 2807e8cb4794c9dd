package com.vallavia.swearth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.databinding.ActivityLoginOneKeyBindingImpl;
import com.vallavia.swearth.databinding.ActivityMeasureBindingImpl;
import com.vallavia.swearth.databinding.ActivityMineMapBindingImpl;
import com.vallavia.swearth.databinding.ActivityMyTrackBindingImpl;
import com.vallavia.swearth.databinding.ActivitySetInfoBindingImpl;
import com.vallavia.swearth.databinding.ActivitySrawlBindingImpl;
import com.vallavia.swearth.databinding.FragmentMeasureBindingImpl;
import com.vallavia.swearth.databinding.FragmentMineBindingImpl;
import com.vallavia.swearth.databinding.LayoutBarBindingImpl;
import com.vallavia.swearth.databinding.LayoutBarBorderWhiteBindingImpl;
import com.vallavia.swearth.databinding.RegisterTabbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids to binding classes; any layout not found here or in a
 * mapper from collectDependencies cannot be bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYLOGINONEKEY = 1;

  private static final int LAYOUT_ACTIVITYMEASURE = 2;

  private static final int LAYOUT_ACTIVITYMINEMAP = 3;

  private static final int LAYOUT_ACTIVITYMYTRACK = 4;

  private static final int LAYOUT_ACTIVITYSETINFO = 5;

  private static final int LAYOUT_ACTIVITYSRAWL = 6;

  private static final int LAYOUT_FRAGMENTMEASURE = 7;

  private static final int LAYOUT_FRAGMENTMINE = 8;

  private static final int LAYOUT_LAYOUTBAR = 9;

  private static final int LAYOUT_LAYOUTBARBORDERWHITE = 10;

  private static final int LAYOUT_REGISTERTABBAR = 11;

  /**
   * Keys are R.layout ids, values are the local LAYOUT_ constants. SparseIntArray returns 0 for a
   * missing key, so every constant must stay above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_one_key, LAYOUT_ACTIVITYLOGINONEKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_measure, LAYOUT_ACTIVITYMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_map, LAYOUT_ACTIVITYMINEMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_track, LAYOUT_ACTIVITYMYTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_info, LAYOUT_ACTIVITYSETINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_srawl, LAYOUT_ACTIVITYSRAWL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure, LAYOUT_FRAGMENTMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bar, LAYOUT_LAYOUTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bar_border_white, LAYOUT_LAYOUTBARBORDERWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_tabbar, LAYOUT_REGISTERTABBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that belongs to no layout here gives 0, skips the switch, and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only check that the view was inflated from the expected layout file; a view
      // without one cannot be matched and fails fast.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGINONEKEY: {
          // The tag must be exactly the "layout/<name>_0" string; a different tag on a known
          // layout throws instead of returning null.
          if ("layout/activity_login_one_key_0".equals(tag)) {
            return new ActivityLoginOneKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_one_key is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEASURE: {
          if ("layout/activity_measure_0".equals(tag)) {
            return new ActivityMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEMAP: {
          if ("layout/activity_mine_map_0".equals(tag)) {
            return new ActivityMineMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTRACK: {
          if ("layout/activity_my_track_0".equals(tag)) {
            return new ActivityMyTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_track is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETINFO: {
          if ("layout/activity_set_info_0".equals(tag)) {
            return new ActivitySetInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSRAWL: {
          if ("layout/activity_srawl_0".equals(tag)) {
            return new ActivitySrawlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_srawl is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURE: {
          if ("layout/fragment_measure_0".equals(tag)) {
            return new FragmentMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBAR: {
          if ("layout/layout_bar_0".equals(tag)) {
            return new LayoutBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBARBORDERWHITE: {
          if ("layout/layout_bar_border_white_0".equals(tag)) {
            return new LayoutBarBorderWhiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bar_border_white is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERTABBAR: {
          if ("layout/register_tabbar_0".equals(tag)) {
            return new RegisterTabbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_tabbar is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not own the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists, so a known layout with a tagged first view still falls through to null
      // here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers cannot distinguish the
    // two.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes only a non-null value; without the check an unknown tag would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, since only one entry is stored.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each of these mappers is also consulted for layouts this class does not list. The capacity
    // of 3 matches the number of entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.vallavia.doodle.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds a single entry, id 0 mapped to "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Both tables must list the same 11
   * layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_login_one_key_0", R.layout.activity_login_one_key);
      sKeys.put("layout/activity_measure_0", R.layout.activity_measure);
      sKeys.put("layout/activity_mine_map_0", R.layout.activity_mine_map);
      sKeys.put("layout/activity_my_track_0", R.layout.activity_my_track);
      sKeys.put("layout/activity_set_info_0", R.layout.activity_set_info);
      sKeys.put("layout/activity_srawl_0", R.layout.activity_srawl);
      sKeys.put("layout/fragment_measure_0", R.layout.fragment_measure);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/layout_bar_0", R.layout.layout_bar);
      sKeys.put("layout/layout_bar_border_white_0", R.layout.layout_bar_border_white);
      sKeys.put("layout/register_tabbar_0", R.layout.register_tabbar);
    }
  }
}

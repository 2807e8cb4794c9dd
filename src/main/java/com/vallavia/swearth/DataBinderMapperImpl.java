/*
 * Maps layout resource ids and layout tag strings to the data binding classes for this module's 25
 * layouts. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a local number from 1 to 25.
 * getDataBinder switches on that number and checks the root view's tag before building the
 * matching binding. InnerLayoutIdLookup goes the other way, from tag string to resource id, for
 * getLayoutId, and InnerBrLookup names the one binding variable id. Layouts this mapper does not
 * know give null or 0, and collectDependencies supplies three further mappers from other modules.
 */
package com.vallavia.swearth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.databinding.ActivityFeedbackBindingImpl;
import com.vallavia.swearth.databinding.ActivityLogOffBindingImpl;
import com.vallavia.swearth.databinding.ActivityLoginBindingImpl;
import com.vallavia.swearth.databinding.ActivityLoginCodeBindingImpl;
import com.vallavia.swearth.databinding.ActivityLoginDetailBindingImpl;
import com.vallavia.swearth.databinding.ActivityLoginEntBindingImpl;
import com.vallavia.swearth.databinding.ActivityLoginNormalBindingImpl;
import com.vallavia.swearth.databinding.ActivityLoginOneKeyBindingImpl;
import com.vallavia.swearth.databinding.ActivityMeasureBindingImpl;
import com.vallavia.swearth.databinding.ActivityMineMapBindingImpl;
import com.vallavia.swearth.databinding.ActivityMySubscribeBindingImpl;
import com.vallavia.swearth.databinding.ActivityMyTrackBindingImpl;
import com.vallavia.swearth.databinding.ActivityResetPasswordBindingImpl;
import com.vallavia.swearth.databinding.ActivitySetEmailBindingImpl;
import com.vallavia.swearth.databinding.ActivitySetInfoBindingImpl;
import com.vallavia.swearth.databinding.ActivitySetPasswordBindingImpl;
import com.vallavia.swearth.databinding.ActivitySetPhoneBindingImpl;
import com.vallavia.swearth.databinding.ActivitySettingBindingImpl;
import com.vallavia.swearth.databinding.ActivitySettingScreenBindingImpl;
import com.vallavia.swearth.databinding.ActivitySrawlBindingImpl;
import com.vallavia.swearth.databinding.FragmentMeasureBindingImpl;
import com.vallavia.swearth.databinding.FragmentMineBindingImpl;
import com.vallavia.swearth.databinding.LayoutBarBindingImpl;
import com.vallavia.swearth.databinding.LayoutBarBorderWhiteBindingImpl;
import com.vallavia.swearth.databinding.RegisterTabbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 25 with no gaps. 0 stays free because SparseIntArray.get
   * returns 0 for a missing key, which getDataBinder reads as an unknown layout. A new layout
   * needs a new number here, an entry in both lookup tables and a switch case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYLOGOFF = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYLOGINCODE = 4;

  private static final int LAYOUT_ACTIVITYLOGINDETAIL = 5;

  private static final int LAYOUT_ACTIVITYLOGINENT = 6;

  private static final int LAYOUT_ACTIVITYLOGINNORMAL = 7;

  private static final int LAYOUT_ACTIVITYLOGINONEKEY = 8;

  private static final int LAYOUT_ACTIVITYMEASURE = 9;

  private static final int LAYOUT_ACTIVITYMINEMAP = 10;

  private static final int LAYOUT_ACTIVITYMYSUBSCRIBE = 11;

  private static final int LAYOUT_ACTIVITYMYTRACK = 12;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 13;

  private static final int LAYOUT_ACTIVITYSETEMAIL = 14;

  private static final int LAYOUT_ACTIVITYSETINFO = 15;

  private static final int LAYOUT_ACTIVITYSETPASSWORD = 16;

  private static final int LAYOUT_ACTIVITYSETPHONE = 17;

  private static final int LAYOUT_ACTIVITYSETTING = 18;

  private static final int LAYOUT_ACTIVITYSETTINGSCREEN = 19;

  private static final int LAYOUT_ACTIVITYSRAWL = 20;

  private static final int LAYOUT_FRAGMENTMEASURE = 21;

  private static final int LAYOUT_FRAGMENTMINE = 22;

  private static final int LAYOUT_LAYOUTBAR = 23;

  private static final int LAYOUT_LAYOUTBARBORDERWHITE = 24;

  private static final int LAYOUT_REGISTERTABBAR = 25;

  /**
   * Maps a resource id to a local number. It is sized for the 25 entries put in the static block
   * below and is filled once, when this class is loaded.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Example: R.layout.activity_login is stored against 3, so getDataBinder later takes the
    // LAYOUT_ACTIVITYLOGIN case for that resource id and expects the tag layout/activity_login_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log_off, LAYOUT_ACTIVITYLOGOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_code, LAYOUT_ACTIVITYLOGINCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_detail, LAYOUT_ACTIVITYLOGINDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_ent, LAYOUT_ACTIVITYLOGINENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_normal, LAYOUT_ACTIVITYLOGINNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_one_key, LAYOUT_ACTIVITYLOGINONEKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_measure, LAYOUT_ACTIVITYMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_map, LAYOUT_ACTIVITYMINEMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_subscribe, LAYOUT_ACTIVITYMYSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_track, LAYOUT_ACTIVITYMYTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_email, LAYOUT_ACTIVITYSETEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_info, LAYOUT_ACTIVITYSETINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_password, LAYOUT_ACTIVITYSETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_phone, LAYOUT_ACTIVITYSETPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_screen, LAYOUT_ACTIVITYSETTINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_srawl, LAYOUT_ACTIVITYSRAWL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure, LAYOUT_FRAGMENTMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bar, LAYOUT_LAYOUTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bar_border_white, LAYOUT_LAYOUTBARBORDERWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.register_tabbar, LAYOUT_REGISTERTABBAR);
  }

  /**
   * Builds the binding for a layout with a single root view. The resource id is first turned into
   * a local number, and a result of 0 means the layout is not one of this mapper's 25, so the
   * method returns null. A known layout then needs its root tag to equal the one expected string,
   * or an IllegalArgumentException is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown ids fail this test because SparseIntArray.get yields 0 for them and every local
    // number is at least 1.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null, so a null result
      // only ever means the layout is not one of the 25 listed here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the single string for its layout. These strings must match
      // the keys in InnerLayoutIdLookup, or getLayoutId and getDataBinder would disagree about a
      // layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFEEDBACK: {
          // equals is called on the literal, so a tag that is not a String simply fails the
          // comparison and reaches the throw below.
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          // A tag with another suffix, such as layout/activity_feedback_1, ends up here because
          // only the _0 form is recognised.
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGOFF: {
          if ("layout/activity_log_off_0".equals(tag)) {
            return new ActivityLogOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log_off is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINCODE: {
          if ("layout/activity_login_code_0".equals(tag)) {
            return new ActivityLoginCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINDETAIL: {
          if ("layout/activity_login_detail_0".equals(tag)) {
            return new ActivityLoginDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINENT: {
          if ("layout/activity_login_ent_0".equals(tag)) {
            return new ActivityLoginEntBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_ent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINNORMAL: {
          if ("layout/activity_login_normal_0".equals(tag)) {
            return new ActivityLoginNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINONEKEY: {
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
        case  LAYOUT_ACTIVITYMYSUBSCRIBE: {
          if ("layout/activity_my_subscribe_0".equals(tag)) {
            return new ActivityMySubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTRACK: {
          if ("layout/activity_my_track_0".equals(tag)) {
            return new ActivityMyTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_track is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ActivityResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETEMAIL: {
          if ("layout/activity_set_email_0".equals(tag)) {
            return new ActivitySetEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETINFO: {
          if ("layout/activity_set_info_0".equals(tag)) {
            return new ActivitySetInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPASSWORD: {
          if ("layout/activity_set_password_0".equals(tag)) {
            return new ActivitySetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPHONE: {
          if ("layout/activity_set_phone_0".equals(tag)) {
            return new ActivitySetPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGSCREEN: {
          if ("layout/activity_setting_screen_0".equals(tag)) {
            return new ActivitySettingScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_screen is invalid. Received: " + tag);
        }
        // The name activity_srawl is used as it stands, in the constant, the tag string and both
        // lookup tables alike.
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
        // This is the last of the 25 cases. No default is needed, because the lookup only produces
        // numbers 1 to 25 and each has a case above.
        case  LAYOUT_REGISTERTABBAR: {
          if ("layout/register_tabbar_0".equals(tag)) {
            return new RegisterTabbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_tabbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case above
    // either returns or throws.
    return null;
  }

  /**
   * Variant for layouts with several root views. A null or empty array gives null before any
   * lookup, and a known layout still needs a tag on views[0].
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for any of the 25 known layouts whose first view has a tag, the
      // method ends with null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to a resource id. A null or unlisted tag gives 0, so
   * layout/fragment_mine_0 returns R.layout.fragment_mine while layout/fragment_mine_1 returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The stored Integer is unboxed only after the null check, which avoids a NullPointerException
    // for unknown tags.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id. The table holds only id 0, named _all, so any other id yields
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call. Capacity 3 matches the three mappers added below: the base
    // adapters library's mapper and two mappers from other packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.vallavia.doodle.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds a single entry, so its initial capacity is 1. It is filled when the nested class is
     * first used, through convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Both tables must list the same 25
   * layouts.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the exact tag strings that getDataBinder compares against. Lookups are
     * case-sensitive and include the _0 suffix.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Filled on the first getLayoutId call that reaches this nested class, not when the outer
      // class loads.
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_log_off_0", R.layout.activity_log_off);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_code_0", R.layout.activity_login_code);
      sKeys.put("layout/activity_login_detail_0", R.layout.activity_login_detail);
      sKeys.put("layout/activity_login_ent_0", R.layout.activity_login_ent);
      sKeys.put("layout/activity_login_normal_0", R.layout.activity_login_normal);
      sKeys.put("layout/activity_login_one_key_0", R.layout.activity_login_one_key);
      sKeys.put("layout/activity_measure_0", R.layout.activity_measure);
      sKeys.put("layout/activity_mine_map_0", R.layout.activity_mine_map);
      sKeys.put("layout/activity_my_subscribe_0", R.layout.activity_my_subscribe);
      sKeys.put("layout/activity_my_track_0", R.layout.activity_my_track);
      sKeys.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
      sKeys.put("layout/activity_set_email_0", R.layout.activity_set_email);
      sKeys.put("layout/activity_set_info_0", R.layout.activity_set_info);
      sKeys.put("layout/activity_set_password_0", R.layout.activity_set_password);
      sKeys.put("layout/activity_set_phone_0", R.layout.activity_set_phone);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_setting_screen_0", R.layout.activity_setting_screen);
      sKeys.put("layout/activity_srawl_0", R.layout.activity_srawl);
      sKeys.put("layout/fragment_measure_0", R.layout.fragment_measure);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/layout_bar_0", R.layout.layout_bar);
      sKeys.put("layout/layout_bar_border_white_0", R.layout.layout_bar_border_white);
      sKeys.put("layout/register_tabbar_0", R.layout.register_tabbar);
    }
  }
}

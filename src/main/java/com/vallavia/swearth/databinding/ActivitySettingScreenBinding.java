/*
 * Gives typed access to the included title bar and the four Switch views of
 * activity_setting_screen, plus static inflate and bind factories. The factories differ only in
 * whether a parent, attach flag or component is given: every path reaches inflateInternal or bind
 * with R.layout.activity_setting_screen. The component-free forms use DataBindingUtil's default
 * component.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_setting_screen: the four map display switches; the views of
 * settings.ScreenSettingActivity in the same layout are not bound.
 */
public abstract class ActivitySettingScreenBinding extends ViewDataBinding {
  @NonNull
  public final LayoutBarBinding header;

  /**
   * swBtn1 to swBtn4 are Switch widgets, so callers read and set their state through the Switch
   * API.
   */
  @NonNull
  public final Switch swBtn1;

  @NonNull
  public final Switch swBtn2;

  @NonNull
  public final Switch swBtn3;

  @NonNull
  public final Switch swBtn4;

  /**
   * The switches arrive in numeric order from ActivitySettingScreenBindingImpl, slots 2 to 5 for
   * sw_btn1 to sw_btn4.
   */
  protected ActivitySettingScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, Switch swBtn1, Switch swBtn2, Switch swBtn3, Switch swBtn4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.swBtn1 = swBtn1;
    this.swBtn2 = swBtn2;
    this.swBtn3 = swBtn3;
    this.swBtn4 = swBtn4;
  }

  @NonNull
  public static ActivitySettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component; the parent is used for layout
    // params even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingScreenBinding>inflateInternal(inflater, R.layout.activity_setting_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is returned detached, and layout params from a parent are
    // not applied.
    return ViewDataBinding.<ActivitySettingScreenBinding>inflateInternal(inflater, R.layout.activity_setting_screen, null, false, component);
  }

  public static ActivitySettingScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_setting_screen, since the library
    // resolves the binding class from that layout id.
    return (ActivitySettingScreenBinding)bind(component, view, R.layout.activity_setting_screen);
  }
}

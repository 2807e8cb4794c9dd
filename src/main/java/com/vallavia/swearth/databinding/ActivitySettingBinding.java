/*
 * Exposes the views of activity_setting as typed fields, including the title bar as a nested
 * binding, and provides the static inflate and bind factories for that layout. Each factory passes
 * R.layout.activity_setting to the library, which creates the matching implementation. The forms
 * without a component use DataBindingUtil's default one.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_setting: one row for each setting, the cache size, and the switch-account
 * and logout buttons.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAccountSafe;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llLogOff;

  @NonNull
  public final LinearLayout llMapDownload;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvExit;

  /**
   * The parameters are in alphabetical field order, and ActivitySettingBindingImpl must pass its
   * slots in exactly this order, or the casts there would fail or wire the wrong views.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, LinearLayout llAbout, LinearLayout llAccountSafe,
      LinearLayout llAgreement, LinearLayout llCity, LinearLayout llLogOff,
      LinearLayout llMapDownload, LinearLayout llPrivacy, TextView tvCache, TextView tvChange,
      TextView tvExit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.llAbout = llAbout;
    this.llAccountSafe = llAccountSafe;
    this.llAgreement = llAgreement;
    this.llCity = llCity;
    this.llLogOff = llLogOff;
    this.llMapDownload = llMapDownload;
    this.llPrivacy = llPrivacy;
    this.tvCache = tvCache;
    this.tvChange = tvChange;
    this.tvExit = tvExit;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated root is added to root, which must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the root itself, for
    // example through setContentView.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_setting hierarchy, because the
    // library picks the binding class from this layout id.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}

/*
 * Holds the log-off layout's header binding and three text views, and offers inflate and bind
 * factories that all resolve activity_log_off through the default binding component unless one is
 * passed.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_log_off: the masked phone number, the warning text and the log-off
 * button; the views of account.LogOffActivity in the same layout are not bound.
 */
public abstract class ActivityLogOffBinding extends ViewDataBinding {
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvLogOff;

  @NonNull
  public final TextView tvPhone;

  /**
   * Parameters come in the order header, tv, tvLogOff, tvPhone, and the concrete class passes its
   * slots in that order, so reordering here must be matched there.
   */
  protected ActivityLogOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, TextView tv, TextView tvLogOff, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.tv = tv;
    this.tvLogOff = tvLogOff;
    this.tvPhone = tvPhone;
  }

  /**
   * Uses the default component, so the deprecated overloads are only needed to pass a specific
   * one.
   */
  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root the view is inflated without a parent, and attachToRoot has no effect.
    return ViewDataBinding.<ActivityLogOffBinding>inflateInternal(inflater, R.layout.activity_log_off, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, as the parentless overload does.
    return ViewDataBinding.<ActivityLogOffBinding>inflateInternal(inflater, R.layout.activity_log_off, null, false, component);
  }

  /**
   * Wraps an existing view of this layout instead of inflating a new one.
   */
  public static ActivityLogOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLogOffBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLogOffBinding)bind(component, view, R.layout.activity_log_off);
  }
}

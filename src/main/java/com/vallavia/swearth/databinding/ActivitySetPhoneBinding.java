/*
 * Holds typed references to the views of activity_set_phone and to the included title bar's own
 * binding, and offers static factories that create or attach the binding. Every inflate overload
 * ends in inflateInternal with R.layout.activity_set_phone. The forms without a component pass
 * DataBindingUtil's default one, and the two-argument forms pass no parent and do not attach. bind
 * wraps a view that was already inflated from this layout.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_set_phone as the older activity.SetPhoneActivity reads it.
 */
public abstract class ActivitySetPhoneBinding extends ViewDataBinding {
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  /**
   * The included bar is exposed as its own binding rather than as a View, so its views are reached
   * through it.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvCode;

  /**
   * _localFieldCount sizes the set of observed fields; ActivitySetPhoneBindingImpl passes 1, for
   * header.
   */
  protected ActivitySetPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCode, EditText etPhone, LayoutBarBinding header, ImageView ivClear,
      TextView tvCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.header = header;
    this.ivClear = ivClear;
    this.tvCode = tvCode;
  }

  @NonNull
  public static ActivitySetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with the default component. When attachToRoot
    // is true, the root view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetPhoneBinding>inflateInternal(inflater, R.layout.activity_set_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is in no hierarchy, and no
    // parent layout params are applied to it.
    return ViewDataBinding.<ActivitySetPhoneBinding>inflateInternal(inflater, R.layout.activity_set_phone, null, false, component);
  }

  public static ActivitySetPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind resolving the binding class from the activity_set_phone layout id,
    // so the view should be the root inflated from that layout.
    return (ActivitySetPhoneBinding)bind(component, view, R.layout.activity_set_phone);
  }
}

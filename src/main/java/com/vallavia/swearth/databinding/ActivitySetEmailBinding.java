/*
 * Holds typed references to the email-change screen of activity_set_email: the email input with
 * its clear icon, the code input with its code text view, and the nested title bar binding. Each
 * static inflate or bind overload resolves to ViewDataBinding with R.layout.activity_set_email.
 * The overloads without a component argument pass DataBindingUtil's default component.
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
 * Binding for activity_set_email as the older activity.SetEmailActivity reads it.
 */
public abstract class ActivitySetEmailBinding extends ViewDataBinding {
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etEmail;

  /**
   * A nested binding, not a View: its own views are reached through its fields, and its root
   * through getRoot.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvCode;

  /**
   * Parameters come in alphabetical field order, which the implementing subclass must follow when
   * it passes its slots.
   */
  protected ActivitySetEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCode, EditText etEmail, LayoutBarBinding header, ImageView ivClear,
      TextView tvCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.header = header;
    this.ivClear = ivClear;
    this.tvCode = tvCode;
  }

  /**
   * The root supplies layout params; attachToRoot decides whether the inflated tree is added to
   * it.
   */
  @NonNull
  public static ActivitySetEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetEmailBinding>inflateInternal(inflater, R.layout.activity_set_email, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySetEmailBinding>inflateInternal(inflater, R.layout.activity_set_email, null, false, component);
  }

  public static ActivitySetEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from activity_set_email, because the result is cast to this type.
   */
  @Deprecated
  public static ActivitySetEmailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySetEmailBinding)bind(component, view, R.layout.activity_set_email);
  }
}

/*
 * Gives typed access to the single text input of activity_set_info, its clear icon and the nested
 * title bar binding. Every inflate and bind overload routes to ViewDataBinding with
 * R.layout.activity_set_info; the overloads without a component supply DataBindingUtil's default
 * component first.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_set_info: the name field and its clear button under the title bar.
 */
public abstract class ActivitySetInfoBinding extends ViewDataBinding {
  /**
   * Bound from the view whose id is et.
   */
  @NonNull
  public final EditText et;

  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final ImageView ivClear;

  /**
   * Called by the implementing subclass with views in the order et, header, ivClear, after
   * mapBindings has found them.
   */
  protected ActivitySetInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText et, LayoutBarBinding header, ImageView ivClear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.et = et;
    this.header = header;
    this.ivClear = ivClear;
  }

  @NonNull
  public static ActivitySetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads take an explicit binding component; the non-deprecated overloads
   * only forward to them.
   */
  @NonNull
  @Deprecated
  public static ActivitySetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetInfoBinding>inflateInternal(inflater, R.layout.activity_set_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySetInfoBinding>inflateInternal(inflater, R.layout.activity_set_info, null, false, component);
  }

  /**
   * Takes a view already inflated from activity_set_info; nothing is inflated here.
   */
  public static ActivitySetInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySetInfoBinding)bind(component, view, R.layout.activity_set_info);
  }
}

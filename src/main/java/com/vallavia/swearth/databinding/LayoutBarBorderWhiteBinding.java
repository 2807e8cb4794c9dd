/*
 * Gives layout_bar_border_white a binding type with no view fields, so callers reach its views
 * only through getRoot(). Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated forms, which inflate or look
 * up by R.layout.layout_bar_border_white.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * White title bar with a border; no view of it has an id, so the binding holds only its root.
 */
public abstract class LayoutBarBorderWhiteBinding extends ViewDataBinding {
  /**
   * The subclass supplies the local field count; LayoutBarBorderWhiteBindingImpl passes 0.
   */
  protected LayoutBarBorderWhiteBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot true, the bar is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutBarBorderWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBarBorderWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBarBorderWhiteBinding>inflateInternal(inflater, R.layout.layout_bar_border_white, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutBarBorderWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBarBorderWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBarBorderWhiteBinding>inflateInternal(inflater, R.layout.layout_bar_border_white, null, false, component);
  }

  /**
   * Attaches to a view inflated earlier from this layout instead of inflating a new one.
   */
  public static LayoutBarBorderWhiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBarBorderWhiteBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBarBorderWhiteBinding)bind(component, view, R.layout.layout_bar_border_white);
  }
}

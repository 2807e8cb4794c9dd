/*
 * Holds typed, non-null handles to the six views of layout_bar that have ids, and offers the
 * static ways to inflate that layout or attach to a copy already inflated. The constructor sets
 * the handles once; LayoutBarBindingImpl calls it with views found while mapping the tree.
 * Overloads without a component supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones, which inflate or look up by R.layout.layout_bar.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Title bar included as "header" by most screens: status-bar spacer, back button, title and an
 * optional right-hand action that is hidden until a screen shows it.
 */
public abstract class LayoutBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvRight;

  /**
   * The parameters are in alphabetical order of field name. LayoutBarBindingImpl passes its cast
   * slots by position, so both must change together.
   */
  protected LayoutBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, LinearLayout llStatus, RelativeLayout rlBack, RelativeLayout rlTopBar,
      TextView title, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llStatus = llStatus;
    this.rlBack = rlBack;
    this.rlTopBar = rlTopBar;
    this.title = title;
    this.tvRight = tvRight;
  }

  /**
   * With attachToRoot true, the bar is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBarBinding>inflateInternal(inflater, R.layout.layout_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<LayoutBarBinding>inflateInternal(inflater, R.layout.layout_bar, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_bar instead of inflating a new one.
   */
  public static LayoutBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBarBinding)bind(component, view, R.layout.layout_bar);
  }
}

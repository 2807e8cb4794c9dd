/*
 * Holds typed, non-null handles to the four TextViews of register_tabbar: two tab labels, each
 * paired with a line view. It also offers the static ways to inflate the layout or attach to a
 * copy already inflated. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which inflate or look up by
 * R.layout.register_tabbar.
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
 * Two-tab bar included as "userType": each tab is a label with an underline shown for the
 * selected one.
 */
public abstract class RegisterTabbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab1Line;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final TextView tvTab2Line;

  /**
   * The order tab 1, tab 1 line, tab 2, tab 2 line matches slots 1 to 4, which
   * RegisterTabbarBindingImpl passes in sequence; changing one means changing both.
   */
  protected RegisterTabbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTab1, TextView tvTab1Line, TextView tvTab2, TextView tvTab2Line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTab1 = tvTab1;
    this.tvTab1Line = tvTab1Line;
    this.tvTab2 = tvTab2;
    this.tvTab2Line = tvTab2Line;
  }

  /**
   * With attachToRoot true, the bar is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static RegisterTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegisterTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RegisterTabbarBinding>inflateInternal(inflater, R.layout.register_tabbar, root, attachToRoot, component);
  }

  @NonNull
  public static RegisterTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegisterTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so the caller attaches getRoot() itself.
    return ViewDataBinding.<RegisterTabbarBinding>inflateInternal(inflater, R.layout.register_tabbar, null, false, component);
  }

  /**
   * Wraps a view already inflated from register_tabbar rather than inflating a new one.
   */
  public static RegisterTabbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegisterTabbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (RegisterTabbarBinding)bind(component, view, R.layout.register_tabbar);
  }
}

/*
 * Declares the mine-map layout's bound views: the included bar as a LayoutBarBinding, plus a
 * LinearLayout and a MapView. It also offers static inflate and bind overloads for
 * R.layout.activity_mine_map. Overloads without a component pass DataBindingUtil's default
 * component to deprecated twins that call ViewDataBinding directly.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrirex.minenavi.map.MapView;
import com.vallavia.swearth.R;

/**
 * Binding for activity_mine_map: the map, the title bar and the data board.
 */
public abstract class ActivityMineMapBinding extends ViewDataBinding {
  /**
   * A nested binding for the included layout_bar, not a view; the subclass forwards the lifecycle
   * owner and pending-binding checks to it.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final LinearLayout llDataBoard;

  @NonNull
  public final MapView mMapView;

  /**
   * Called only by subclasses. The views come in alphabetical field order, and the local field
   * count sets how many observed slots the base class reserves.
   */
  protected ActivityMineMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, LinearLayout llDataBoard, MapView mMapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.llDataBoard = llDataBoard;
    this.mMapView = mMapView;
  }

  @NonNull
  public static ActivityMineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMineMapBinding>inflateInternal(inflater, R.layout.activity_mine_map, root, attachToRoot, component);
  }

  /**
   * Returns a detached root, because the parent is null and attachToRoot is false.
   */
  @NonNull
  public static ActivityMineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMineMapBinding>inflateInternal(inflater, R.layout.activity_mine_map, null, false, component);
  }

  public static ActivityMineMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineMapBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMineMapBinding)bind(component, view, R.layout.activity_mine_map);
  }
}

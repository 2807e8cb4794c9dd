/*
 * Declares the measure layout's bound views and offers static inflate and bind overloads. The
 * included bar is held as a nested LayoutBarBinding rather than a plain view. Overloads without a
 * component use DataBindingUtil's default component and forward to deprecated ones that call
 * ViewDataBinding with R.layout.activity_measure. The fields are final and are set once by the
 * subclass through the protected constructor.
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

import com.talrirex.minenavi.map.MapView;
import com.vallavia.swearth.R;

/**
 * Binding for activity_measure: the map, the title bar and the line, area and clear buttons.
 */
public abstract class ActivityMeasureBinding extends ViewDataBinding {
  /**
   * A child binding, not a View; the subclass registers it as contained and forwards invalidation,
   * pending checks and the lifecycle owner to it.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final MapView mMapView;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvSqu;

  /**
   * Parameters come in alphabetical field order. The subclass passes a local field count of 1, the
   * slot that tracks header.
   */
  protected ActivityMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, MapView mMapView, TextView tvClear, TextView tvLine,
      TextView tvSqu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.mMapView = mMapView;
    this.tvClear = tvClear;
    this.tvLine = tvLine;
    this.tvSqu = tvSqu;
  }

  @NonNull
  public static ActivityMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMeasureBinding>inflateInternal(inflater, R.layout.activity_measure, root, attachToRoot, component);
  }

  /**
   * Detached inflate: the parent is null and attachToRoot is false.
   */
  @NonNull
  public static ActivityMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMeasureBinding>inflateInternal(inflater, R.layout.activity_measure, null, false, component);
  }

  public static ActivityMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMeasureBinding)bind(component, view, R.layout.activity_measure);
  }
}

/*
 * Gives typed access to the views of fragment_measure: the title bar binding, two LinearLayout
 * buttons with their ImageView icons, and the clear and save TextViews. The static factories build
 * or attach the binding. Every inflate path reaches inflateInternal with
 * R.layout.fragment_measure, and the forms without a component use DataBindingUtil's default one.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for fragment_measure: the title bar and the line, area, clear and save buttons shown
 * over the map.
 */
public abstract class FragmentMeasureBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClear;

  @NonNull
  public final LinearLayout btnLine;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final LinearLayout btnSqr;

  /**
   * The included bar is kept as its binding, so its views are reached through header.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivSqr;

  /**
   * The parameters are in alphabetical field order; the implementation must pass its slots in this
   * same order.
   */
  protected FragmentMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnClear, LinearLayout btnLine, TextView btnSave, LinearLayout btnSqr,
      LayoutBarBinding header, ImageView ivLine, ImageView ivSqr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.btnLine = btnLine;
    this.btnSave = btnSave;
    this.btnSqr = btnSqr;
    this.header = header;
    this.ivLine = ivLine;
    this.ivSqr = ivSqr;
  }

  @NonNull
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form lets a parent supply layout params without attaching the root when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureBinding>inflateInternal(inflater, R.layout.fragment_measure, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the root comes back detached with no parent layout
    // params applied.
    return ViewDataBinding.<FragmentMeasureBinding>inflateInternal(inflater, R.layout.fragment_measure, null, false, component);
  }

  public static FragmentMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of a fragment_measure hierarchy, because the binding class
    // is looked up by that layout id.
    return (FragmentMeasureBinding)bind(component, view, R.layout.fragment_measure);
  }
}

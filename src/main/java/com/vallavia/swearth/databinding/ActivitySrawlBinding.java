/*
 * Exposes the NewScrawView of activity_srawl as customer and the included title bar as header, and
 * provides the usual static inflate and bind factories for that layout. Every inflate path calls
 * inflateInternal with R.layout.activity_srawl, and the bind paths use the same id, so the
 * implementation class is chosen by layout.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.doodle.oldscraw.NewScrawView;
import com.vallavia.swearth.R;

/**
 * Binding for activity_srawl: the doodle view, with the title bar over it.
 */
public abstract class ActivitySrawlBinding extends ViewDataBinding {
  @NonNull
  public final NewScrawView customer;

  @NonNull
  public final LayoutBarBinding header;

  /**
   * ActivitySrawlBindingImpl passes slot 1 as customer and slot 2 as header.
   */
  protected ActivitySrawlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NewScrawView customer, LayoutBarBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customer = customer;
    this.header = header;
  }

  @NonNull
  public static ActivitySrawlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySrawlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null so the inflated view can be added to it.
    return ViewDataBinding.<ActivitySrawlBinding>inflateInternal(inflater, R.layout.activity_srawl, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySrawlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySrawlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root to a window or view.
    return ViewDataBinding.<ActivitySrawlBinding>inflateInternal(inflater, R.layout.activity_srawl, null, false, component);
  }

  public static ActivitySrawlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySrawlBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root inflated from activity_srawl for this cast to hold.
    return (ActivitySrawlBinding)bind(component, view, R.layout.activity_srawl);
  }
}

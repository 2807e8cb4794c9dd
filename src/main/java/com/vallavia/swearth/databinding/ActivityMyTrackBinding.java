/*
 * Gives typed access to the views of activity_my_track: each static factory either inflates that
 * layout or attaches to a view that is already inflated. Every path ends in ViewDataBinding with
 * R.layout.activity_my_track, which creates the concrete subclass. The three-argument and
 * one-argument inflate overloads, and the one-argument bind, fill in DataBindingUtil's default
 * component and forward to the overload that takes a component.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;

/**
 * Binding for activity_my_track: the list under the title bar.
 */
public abstract class ActivityMyTrackBinding extends ViewDataBinding {
  /**
   * The included title bar is held as its own nested binding, not as a plain View, so its views
   * are reached through that binding's fields.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final RecyclerView rv;

  protected ActivityMyTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.rv = rv;
  }

  /**
   * The parent supplies layout params to the inflated root; attachToRoot decides whether the
   * inflated tree is also added to that parent.
   */
  @NonNull
  public static ActivityMyTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTrackBinding>inflateInternal(inflater, R.layout.activity_my_track, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ActivityMyTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTrackBinding>inflateInternal(inflater, R.layout.activity_my_track, null, false, component);
  }

  /**
   * Takes a view already inflated from activity_my_track and inflates nothing; the result is cast
   * to this type.
   */
  public static ActivityMyTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyTrackBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyTrackBinding)bind(component, view, R.layout.activity_my_track);
  }
}

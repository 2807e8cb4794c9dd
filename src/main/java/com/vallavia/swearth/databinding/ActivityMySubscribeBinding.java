/*
 * Declares the subscribe layout's bound views. These are the included bar as a LayoutBarBinding,
 * the containers llNotification, llSub, llOrder, llActive and llEmpty with their labels, three
 * tvRed and four tvCircle TextViews, a SmartRefreshLayout and a RecyclerView. Static inflate and
 * bind overloads create the binding or attach it for R.layout.activity_my_subscribe. Overloads
 * without a component pass DataBindingUtil's default component to deprecated twins that call
 * ViewDataBinding. The subclass fills every field once through the protected constructor.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallavia.swearth.R;

/**
 * Binding for activity_my_subscribe as the older activity.MySubActivity reads it: four tabs with
 * their badges and markers, the list and its refresh layout; the views of message.MySubActivity
 * in the same layout are not bound.
 */
public abstract class ActivityMySubscribeBinding extends ViewDataBinding {
  /**
   * A nested binding for the included layout_bar; reach the bar's views through it, since they are
   * not fields of this class.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final LinearLayout llActive;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llNotification;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llSub;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvActive;

  @NonNull
  public final TextView tvCircle1;

  @NonNull
  public final TextView tvCircle2;

  @NonNull
  public final TextView tvCircle3;

  @NonNull
  public final TextView tvCircle4;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvOrder;

  /**
   * There are three tvRed fields but four tvCircle fields, because the id map gives ll_active a
   * circle but no red badge.
   */
  @NonNull
  public final TextView tvRed1;

  @NonNull
  public final TextView tvRed2;

  @NonNull
  public final TextView tvRed3;

  @NonNull
  public final TextView tvSub;

  /**
   * Nineteen views follow the count, in alphabetical order of their field names. The subclass must
   * pass them in exactly this order, because many share the type TextView or LinearLayout and a
   * swapped argument would still compile.
   */
  protected ActivityMySubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutBarBinding header, LinearLayout llActive, LinearLayout llEmpty,
      LinearLayout llNotification, LinearLayout llOrder, LinearLayout llSub,
      SmartRefreshLayout refreshLayout, RecyclerView rv, TextView tvActive, TextView tvCircle1,
      TextView tvCircle2, TextView tvCircle3, TextView tvCircle4, TextView tvNotification,
      TextView tvOrder, TextView tvRed1, TextView tvRed2, TextView tvRed3, TextView tvSub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.llActive = llActive;
    this.llEmpty = llEmpty;
    this.llNotification = llNotification;
    this.llOrder = llOrder;
    this.llSub = llSub;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvActive = tvActive;
    this.tvCircle1 = tvCircle1;
    this.tvCircle2 = tvCircle2;
    this.tvCircle3 = tvCircle3;
    this.tvCircle4 = tvCircle4;
    this.tvNotification = tvNotification;
    this.tvOrder = tvOrder;
    this.tvRed1 = tvRed1;
    this.tvRed2 = tvRed2;
    this.tvRed3 = tvRed3;
    this.tvSub = tvSub;
  }

  @NonNull
  public static ActivityMySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMySubscribeBinding>inflateInternal(inflater, R.layout.activity_my_subscribe, root, attachToRoot, component);
  }

  /**
   * Detached inflate: the parent is null and attachToRoot is false.
   */
  @NonNull
  public static ActivityMySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMySubscribeBinding>inflateInternal(inflater, R.layout.activity_my_subscribe, null, false, component);
  }

  /**
   * Attaches to an already inflated activity_my_subscribe view using the default component.
   */
  public static ActivityMySubscribeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMySubscribeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMySubscribeBinding)bind(component, view, R.layout.activity_my_subscribe);
  }
}

/*
 * Declares typed, non-null handles for the views of fragment_mine and the static ways to get them:
 * inflating the layout, or attaching to a view already inflated from it. The constructor sets each
 * handle once; a concrete subclass calls it with views found in the inflated tree. Beyond those
 * references and what ViewDataBinding keeps, the class holds no state. Every inflate and bind
 * overload without a component argument supplies DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated overload that takes one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallavia.swearth.R;
import com.vallavia.swearth.business.order.view.OrderListHeaderView;

/**
 * Binding for fragment_mine: the user row, the quota row, five list tabs with their markers, and
 * the refresh layout and list of each tab (the order tab with its header view).
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView civ;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llBuyList;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llFlowShow;

  @NonNull
  public final LinearLayout llQuota;

  @NonNull
  public final LinearLayout llUpdateInfo;

  /**
   * Six refresh layouts and six RecyclerViews follow. Their names keep the same spelling as the
   * layout ids mapped in FragmentMineBindingImpl, Avtivity included.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayoutAvtivity;

  @NonNull
  public final SmartRefreshLayout refreshLayoutBuyArea;

  @NonNull
  public final SmartRefreshLayout refreshLayoutBuyFlow;

  @NonNull
  public final SmartRefreshLayout refreshLayoutData;

  @NonNull
  public final SmartRefreshLayout refreshLayoutPublish;

  @NonNull
  public final SmartRefreshLayout refreshLayoutShare;

  /**
   * The only handle typed with a class from this app, so OrderListHeaderView's own methods are
   * callable without a cast.
   */
  @NonNull
  public final OrderListHeaderView rvBuyHeader;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final RecyclerView rvDataAvtivity;

  @NonNull
  public final RecyclerView rvDataBuyArea;

  @NonNull
  public final RecyclerView rvDataBuyFlow;

  @NonNull
  public final RecyclerView rvDataPublish;

  @NonNull
  public final RecyclerView rvDataShare;

  @NonNull
  public final TextView tvActiveList;

  @NonNull
  public final TextView tvBuyDaily;

  @NonNull
  public final TextView tvBuyList;

  /**
   * The tvCircle fields pair by name with the tv list labels: Active, Buy, Data, Publish with
   * Public, and Share.
   */
  @NonNull
  public final TextView tvCircleActive;

  @NonNull
  public final TextView tvCircleBuy;

  @NonNull
  public final TextView tvCircleData;

  @NonNull
  public final TextView tvCirclePublish;

  @NonNull
  public final TextView tvCircleShare;

  @NonNull
  public final TextView tvDataList;

  @NonNull
  public final TextView tvFlowAccess;

  @NonNull
  public final TextView tvPublicList;

  @NonNull
  public final TextView tvShareList;

  @NonNull
  public final TextView tvUserName;

  /**
   * After the three base arguments, the parameters run in alphabetical order of field name.
   * FragmentMineBindingImpl passes its views by position in this order, so adding or reordering a
   * parameter needs the same change there.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView civ, ImageView ivSetting, LinearLayout llBuyList, LinearLayout llEmpty,
      LinearLayout llFlowShow, LinearLayout llQuota, LinearLayout llUpdateInfo,
      SmartRefreshLayout refreshLayoutAvtivity, SmartRefreshLayout refreshLayoutBuyArea,
      SmartRefreshLayout refreshLayoutBuyFlow, SmartRefreshLayout refreshLayoutData,
      SmartRefreshLayout refreshLayoutPublish, SmartRefreshLayout refreshLayoutShare,
      OrderListHeaderView rvBuyHeader, RecyclerView rvData, RecyclerView rvDataAvtivity,
      RecyclerView rvDataBuyArea, RecyclerView rvDataBuyFlow, RecyclerView rvDataPublish,
      RecyclerView rvDataShare, TextView tvActiveList, TextView tvBuyDaily, TextView tvBuyList,
      TextView tvCircleActive, TextView tvCircleBuy, TextView tvCircleData,
      TextView tvCirclePublish, TextView tvCircleShare, TextView tvDataList, TextView tvFlowAccess,
      TextView tvPublicList, TextView tvShareList, TextView tvUserName) {
    // The base constructor stores the component, the root and room for _localFieldCount observers
    // before the final fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.civ = civ;
    this.ivSetting = ivSetting;
    this.llBuyList = llBuyList;
    this.llEmpty = llEmpty;
    this.llFlowShow = llFlowShow;
    this.llQuota = llQuota;
    this.llUpdateInfo = llUpdateInfo;
    this.refreshLayoutAvtivity = refreshLayoutAvtivity;
    this.refreshLayoutBuyArea = refreshLayoutBuyArea;
    this.refreshLayoutBuyFlow = refreshLayoutBuyFlow;
    this.refreshLayoutData = refreshLayoutData;
    this.refreshLayoutPublish = refreshLayoutPublish;
    this.refreshLayoutShare = refreshLayoutShare;
    this.rvBuyHeader = rvBuyHeader;
    this.rvData = rvData;
    this.rvDataAvtivity = rvDataAvtivity;
    this.rvDataBuyArea = rvDataBuyArea;
    this.rvDataBuyFlow = rvDataBuyFlow;
    this.rvDataPublish = rvDataPublish;
    this.rvDataShare = rvDataShare;
    this.tvActiveList = tvActiveList;
    this.tvBuyDaily = tvBuyDaily;
    this.tvBuyList = tvBuyList;
    this.tvCircleActive = tvCircleActive;
    this.tvCircleBuy = tvCircleBuy;
    this.tvCircleData = tvCircleData;
    this.tvCirclePublish = tvCirclePublish;
    this.tvCircleShare = tvCircleShare;
    this.tvDataList = tvDataList;
    this.tvFlowAccess = tvFlowAccess;
    this.tvPublicList = tvPublicList;
    this.tvShareList = tvShareList;
    this.tvUserName = tvUserName;
  }

  /**
   * With attachToRoot true, the new tree is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_mine and returns the binding built for that layout. The component
    // is passed on with it.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  /**
   * Same as a null parent and false: nothing is attached, so the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from fragment_mine instead of inflating a new one.
   */
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the lookup for R.layout.fragment_mine returns a FragmentMineBinding.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}

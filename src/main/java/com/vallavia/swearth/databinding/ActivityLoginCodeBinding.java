/*
 * Exposes the views of the activity_login_code layout as typed, final fields so that activity code
 * can reach the phone and code inputs, the login buttons and the dismiss controls without looking
 * them up. Callers get an instance only through the static inflate and bind factories, which hand
 * the work to ViewDataBinding with this layout's resource id. A concrete subclass supplies the
 * already-found views to the protected constructor. Each field is assigned once there and never
 * changes afterwards.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Abstract because the view lookup and rebinding logic live in a subclass; code should hold this
 * type and obtain it from the factories below.
 */
public abstract class ActivityLoginCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnUser;

  @NonNull
  public final ImageView checkBtn;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final ImageView ivLoginByUserId;

  @NonNull
  public final ImageView ivLoginByWechat;

  @NonNull
  public final LinearLayout llAccount;

  /**
   * Despite the ll prefix, this field is a RelativeLayout, unlike the other ll fields, so casting
   * it to LinearLayout would throw.
   */
  @NonNull
  public final RelativeLayout llCode;

  @NonNull
  public final LinearLayout llContentTop;

  @NonNull
  public final LinearLayout llDismiss;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginOneKey;

  /**
   * Views arrive in the alphabetical order of the field names. Many parameters share a type, so a
   * subclass that passes two of them in swapped order still compiles but wires the wrong views.
   * _localFieldCount is forwarded untouched to the base class.
   */
  protected ActivityLoginCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPrivacy, TextView btnUser, ImageView checkBtn, EditText etCode, EditText etPhone,
      ImageView iv, ImageView ivDismiss, ImageView ivLoginByUserId, ImageView ivLoginByWechat,
      LinearLayout llAccount, RelativeLayout llCode, LinearLayout llContentTop,
      LinearLayout llDismiss, TextView tvGetCode, TextView tvLine, TextView tvLogin,
      TextView tvLoginOneKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrivacy = btnPrivacy;
    this.btnUser = btnUser;
    this.checkBtn = checkBtn;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.iv = iv;
    this.ivDismiss = ivDismiss;
    this.ivLoginByUserId = ivLoginByUserId;
    this.ivLoginByWechat = ivLoginByWechat;
    this.llAccount = llAccount;
    this.llCode = llCode;
    this.llContentTop = llContentTop;
    this.llDismiss = llDismiss;
    this.tvGetCode = tvGetCode;
    this.tvLine = tvLine;
    this.tvLogin = tvLogin;
    this.tvLoginOneKey = tvLoginOneKey;
  }

  /**
   * Inflates with the default binding component. When attachToRoot is true the new tree is added
   * to root; when it is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the root-less variant below, and both name
   * R.layout.activity_login_code, so the result always matches this class.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginCodeBinding>inflateInternal(inflater, R.layout.activity_login_code, root, attachToRoot, component);
  }

  /**
   * Root-less form: it passes a null root and false, so no parent layout parameters are applied to
   * the inflated top view.
   */
  @NonNull
  public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginCodeBinding>inflateInternal(inflater, R.layout.activity_login_code, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_login_code instead of inflating a new
   * one.
   */
  public static ActivityLoginCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view really came from activity_login_code; any other layout
    // yields a different binding type or none.
    return (ActivityLoginCodeBinding)bind(component, view, R.layout.activity_login_code);
  }
}

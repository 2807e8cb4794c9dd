/*
 * Exposes the views of the activity_login_ent layout as typed, final fields: the company, account
 * and password inputs, the login, register and reset controls, and the agreement checkbox with its
 * two links. Instances come from the static inflate and bind factories, which all pass
 * R.layout.activity_login_ent to ViewDataBinding. A subclass finds the views and passes them to
 * the protected constructor, which assigns each field exactly once.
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
 * Callers hold this abstract type. The concrete subclass maps the views and handles the rebind
 * state.
 */
public abstract class ActivityLoginEntBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnUser;

  @NonNull
  public final ImageView checkBtn;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etCompany;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final ImageView ivLoginByUserId;

  @NonNull
  public final LinearLayout llAccount;

  /**
   * Like its counterpart in the code-login layout, this ll field is a RelativeLayout, so casting
   * it to LinearLayout would throw.
   */
  @NonNull
  public final RelativeLayout llCode;

  @NonNull
  public final LinearLayout llCompany;

  @NonNull
  public final LinearLayout llContentTop;

  @NonNull
  public final LinearLayout llDismiss;

  @NonNull
  public final TextView tvChildCompany;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvResetPassword;

  /**
   * Parameters follow the alphabetical order of the field names. Several share a type (seven
   * TextViews, three EditTexts), so swapping two still compiles but wires the wrong views.
   */
  protected ActivityLoginEntBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPrivacy, TextView btnUser, ImageView checkBtn, EditText etAccount,
      EditText etCompany, EditText etPassword, ImageView iv, ImageView ivDismiss,
      ImageView ivLoginByUserId, LinearLayout llAccount, RelativeLayout llCode,
      LinearLayout llCompany, LinearLayout llContentTop, LinearLayout llDismiss,
      TextView tvChildCompany, TextView tvCompany, TextView tvLine, TextView tvLogin,
      TextView tvRegister, TextView tvResetPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrivacy = btnPrivacy;
    this.btnUser = btnUser;
    this.checkBtn = checkBtn;
    this.etAccount = etAccount;
    this.etCompany = etCompany;
    this.etPassword = etPassword;
    this.iv = iv;
    this.ivDismiss = ivDismiss;
    this.ivLoginByUserId = ivLoginByUserId;
    this.llAccount = llAccount;
    this.llCode = llCode;
    this.llCompany = llCompany;
    this.llContentTop = llContentTop;
    this.llDismiss = llDismiss;
    this.tvChildCompany = tvChildCompany;
    this.tvCompany = tvCompany;
    this.tvLine = tvLine;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvResetPassword = tvResetPassword;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the tree joins root or
   * whether root only provides layout parameters.
   */
  @NonNull
  public static ActivityLoginEntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Each inflate path names R.layout.activity_login_ent, so the returned object always matches
   * this class.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginEntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginEntBinding>inflateInternal(inflater, R.layout.activity_login_ent, root, attachToRoot, component);
  }

  /**
   * Passes a null root and false, so the top view gets no parent layout parameters.
   */
  @NonNull
  public static ActivityLoginEntBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginEntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginEntBinding>inflateInternal(inflater, R.layout.activity_login_ent, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_login_ent instead of creating one.
   */
  public static ActivityLoginEntBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginEntBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view whose layout tag identifies activity_login_ent.
    return (ActivityLoginEntBinding)bind(component, view, R.layout.activity_login_ent);
  }
}

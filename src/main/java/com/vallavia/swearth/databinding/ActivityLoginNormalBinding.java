/*
 * Declares the view fields of the password-login layout and the static factories that create a
 * binding for it or attach one to existing views. Each inflate overload without a component
 * argument passes DataBindingUtil's default component to its deprecated twin, which calls
 * ViewDataBinding.inflateInternal with R.layout.activity_login_normal. The bind pair does the same
 * for a view that already exists. The concrete subclass supplies the views through the protected
 * constructor, and since the fields are final they never change after construction.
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
 * Binding for activity_login_normal as the password-login screen of loginNew reads it.
 */
public abstract class ActivityLoginNormalBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnUser;

  @NonNull
  public final ImageView checkBtn;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivLoginByCompany;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final RelativeLayout llCode;

  @NonNull
  public final LinearLayout llDismiss;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvResetPassword;

  /**
   * Only subclasses call this. The view arguments arrive in alphabetical field order and are
   * stored as given, while _localFieldCount is passed up to ViewDataBinding.
   */
  protected ActivityLoginNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPrivacy, TextView btnUser, ImageView checkBtn, EditText etAccount,
      EditText etPassword, ImageView ivLoginByCompany, LinearLayout llAccount,
      RelativeLayout llCode, LinearLayout llDismiss, TextView tvLogin, TextView tvRegister,
      TextView tvResetPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrivacy = btnPrivacy;
    this.btnUser = btnUser;
    this.checkBtn = checkBtn;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivLoginByCompany = ivLoginByCompany;
    this.llAccount = llAccount;
    this.llCode = llCode;
    this.llDismiss = llDismiss;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvResetPassword = tvResetPassword;
  }

  @NonNull
  public static ActivityLoginNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginNormalBinding>inflateInternal(inflater, R.layout.activity_login_normal, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller receives a detached root and
   * must add it to a parent itself.
   */
  @NonNull
  public static ActivityLoginNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginNormalBinding>inflateInternal(inflater, R.layout.activity_login_normal, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_login_normal, using the default component; the
   * layout id tells the base class which binding to produce, and the result is cast to this type.
   */
  public static ActivityLoginNormalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginNormalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginNormalBinding)bind(component, view, R.layout.activity_login_normal);
  }
}

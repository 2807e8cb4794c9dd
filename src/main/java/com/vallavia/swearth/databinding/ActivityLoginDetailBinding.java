/*
 * Exposes the views of the activity_login_detail layout as typed, final fields for the account,
 * company, password, phone and code inputs and their containers. Two fields, header and userType,
 * are nested binding objects for included layouts rather than views. Callers obtain instances
 * through the static inflate and bind factories, all of which pass R.layout.activity_login_detail
 * to ViewDataBinding. A subclass supplies the found views and child bindings to the protected
 * constructor, which stores each one once.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Held as the abstract type by callers. The subclass owns the dirty state and the propagation to
 * the two included bindings.
 */
public abstract class ActivityLoginDetailBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etCompanyAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  /**
   * This is the binding of an included bar layout, not a View. Its views are reached through this
   * object, and it is rebound along with the parent.
   */
  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llCompanyAccount;

  @NonNull
  public final LinearLayout llNormalAccount;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llPhoneCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvResetPassword;

  /**
   * Also an included-layout binding, not a View. Like header, it is refreshed whenever this
   * binding executes.
   */
  @NonNull
  public final RegisterTabbarBinding userType;

  /**
   * Parameters follow the alphabetical order of the field names, with header and userType placed
   * among the views. Many parameters share a type, so swapping two still compiles but wires the
   * wrong views.
   */
  protected ActivityLoginDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etAccount, EditText etCode, EditText etCompanyAccount, EditText etPassword,
      EditText etPhone, LayoutBarBinding header, LinearLayout llAccount, LinearLayout llCode,
      LinearLayout llCompanyAccount, LinearLayout llNormalAccount, LinearLayout llPassword,
      LinearLayout llPhone, LinearLayout llPhoneCode, TextView tvGetCode, TextView tvLine,
      TextView tvLogin, TextView tvPrivacy, TextView tvRegister, TextView tvResetPassword,
      RegisterTabbarBinding userType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.etCompanyAccount = etCompanyAccount;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.header = header;
    this.llAccount = llAccount;
    this.llCode = llCode;
    this.llCompanyAccount = llCompanyAccount;
    this.llNormalAccount = llNormalAccount;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
    this.llPhoneCode = llPhoneCode;
    this.tvGetCode = tvGetCode;
    this.tvLine = tvLine;
    this.tvLogin = tvLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
    this.tvResetPassword = tvResetPassword;
    this.userType = userType;
  }

  /**
   * Uses the default binding component. attachToRoot decides whether the new tree is added to root
   * or whether root only lends layout parameters.
   */
  @NonNull
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both inflate paths end in inflateInternal with R.layout.activity_login_detail, so the result
   * always has this binding type.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginDetailBinding>inflateInternal(inflater, R.layout.activity_login_detail, root, attachToRoot, component);
  }

  /**
   * Passes a null root and false, so the top view gets no layout parameters from a parent.
   */
  @NonNull
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginDetailBinding>inflateInternal(inflater, R.layout.activity_login_detail, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_login_detail.
   */
  public static ActivityLoginDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view's tag identifies the activity_login_detail layout.
    return (ActivityLoginDetailBinding)bind(component, view, R.layout.activity_login_detail);
  }
}

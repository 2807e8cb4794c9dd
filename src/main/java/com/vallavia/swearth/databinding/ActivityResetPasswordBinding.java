/*
 * Exposes the reset-password form of activity_reset_password as typed fields: the phone, code,
 * password and confirmation inputs, their row containers, the code and submit text views, and the
 * nested title bar binding. The static inflate and bind overloads build instances. The forms
 * without a component supply DataBindingUtil's default component and forward, and all of them end
 * in ViewDataBinding with this layout id, so the library creates the concrete subclass. The fields
 * are final and set once by the constructor, so the view references never change for the life of
 * the binding.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_reset_password as the older activity.ResetPasswordActivity reads it; the
 * views of account.ResetPasswordActivity in the same layout are not bound.
 */
public abstract class ActivityResetPasswordBinding extends ViewDataBinding {
  /**
   * Fields are listed alphabetically, and the protected constructor takes them in that same order;
   * a subclass must pass its views in this order.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LayoutBarBinding header;

  /**
   * Row containers and the inputs inside them are separate fields, so a caller can change a whole
   * row's visibility and still read its text field.
   */
  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final RelativeLayout rlCode;

  @NonNull
  public final RelativeLayout rlConfirmPassword;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvSubmit;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the super call passes
   * it through unchanged.
   */
  protected ActivityResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etCode, EditText etConfirmPassword, EditText etPassword, EditText etPhone,
      LayoutBarBinding header, LinearLayout llPhone, RelativeLayout rlCode,
      RelativeLayout rlConfirmPassword, RelativeLayout rlPassword, TextView tvCode,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.header = header;
    this.llPhone = llPhone;
    this.rlCode = rlCode;
    this.rlConfirmPassword = rlConfirmPassword;
    this.rlPassword = rlPassword;
    this.tvCode = tvCode;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResetPasswordBinding>inflateInternal(inflater, R.layout.activity_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag leave the root detached, so the caller must add it to
    // a window or parent itself.
    return ViewDataBinding.<ActivityResetPasswordBinding>inflateInternal(inflater, R.layout.activity_reset_password, null, false, component);
  }

  public static ActivityResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_reset_password.
    return (ActivityResetPasswordBinding)bind(component, view, R.layout.activity_reset_password);
  }
}

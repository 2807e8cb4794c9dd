/*
 * Holds typed references to the password-change form in activity_set_password: the old, new and
 * confirmation inputs, three clear icons, and the nested title bar binding. The static inflate
 * overloads build the layout, and the bind overloads wrap an existing view. Every overload ends in
 * ViewDataBinding with R.layout.activity_set_password; the forms without a component first add
 * DataBindingUtil's default component.
 */
package com.vallavia.swearth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binding for activity_set_password as the older activity.SetPasswordActivity reads it.
 */
public abstract class ActivitySetPasswordBinding extends ViewDataBinding {
  /**
   * Fields are declared and passed in alphabetical order, so the three inputs come before header
   * and the three icons come after it.
   */
  @NonNull
  public final EditText etConfirmPwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  @NonNull
  public final LayoutBarBinding header;

  @NonNull
  public final ImageView ivClearConfirm;

  @NonNull
  public final ImageView ivClearNew;

  @NonNull
  public final ImageView ivClearOld;

  /**
   * The subclass must pass its views in this parameter order; swapping two adjacent EditText or
   * ImageView arguments would still compile but bind the wrong views.
   */
  protected ActivitySetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etConfirmPwd, EditText etNewPwd, EditText etOldPwd, LayoutBarBinding header,
      ImageView ivClearConfirm, ImageView ivClearNew, ImageView ivClearOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etConfirmPwd = etConfirmPwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.header = header;
    this.ivClearConfirm = ivClearConfirm;
    this.ivClearNew = ivClearNew;
    this.ivClearOld = ivClearOld;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetPasswordBinding>inflateInternal(inflater, R.layout.activity_set_password, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is not attached anywhere.
   */
  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySetPasswordBinding>inflateInternal(inflater, R.layout.activity_set_password, null, false, component);
  }

  public static ActivitySetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast to this type, so the view should come from activity_set_password.
   */
  @Deprecated
  public static ActivitySetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySetPasswordBinding)bind(component, view, R.layout.activity_set_password);
  }
}

package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final MaterialButton btnVerify;

  @NonNull
  public final LinearLayout codeBox;

  @NonNull
  public final TextView devHint;

  @NonNull
  public final EditText inCode;

  @NonNull
  public final EditText inPhone;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout steps;

  private ActivitySetupBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnSend, @NonNull MaterialButton btnVerify, @NonNull LinearLayout codeBox, @NonNull TextView devHint, @NonNull EditText inCode, @NonNull EditText inPhone, @NonNull ProgressBar loading, @NonNull LinearLayout steps) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnVerify = btnVerify;
    this.codeBox = codeBox;
    this.devHint = devHint;
    this.inCode = inCode;
    this.inPhone = inPhone;
    this.loading = loading;
    this.steps = steps;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      MaterialButton btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.codeBox;
      LinearLayout codeBox = ViewBindings.findChildViewById(rootView, id);
      if (codeBox == null) {
        break missingId;
      }

      id = R.id.devHint;
      TextView devHint = ViewBindings.findChildViewById(rootView, id);
      if (devHint == null) {
        break missingId;
      }

      id = R.id.inCode;
      EditText inCode = ViewBindings.findChildViewById(rootView, id);
      if (inCode == null) {
        break missingId;
      }

      id = R.id.inPhone;
      EditText inPhone = ViewBindings.findChildViewById(rootView, id);
      if (inPhone == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.steps;
      LinearLayout steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      return new ActivitySetupBinding((FrameLayout) rootView, btnSend, btnVerify, codeBox, devHint, inCode, inPhone, loading, steps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

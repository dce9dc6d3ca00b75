package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sBack;

  @NonNull
  public final LinearLayout sBtnApp;

  @NonNull
  public final LinearLayout sBtnFalla;

  @NonNull
  public final LinearLayout sBtnServicio;

  @NonNull
  public final EditText sInput;

  @NonNull
  public final LinearLayout sInputBar;

  @NonNull
  public final LinearLayout sIntentPicker;

  @NonNull
  public final LinearLayout sMessages;

  @NonNull
  public final ScrollView sScroll;

  @NonNull
  public final MaterialButton sSend;

  private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull TextView sBack, @NonNull LinearLayout sBtnApp, @NonNull LinearLayout sBtnFalla, @NonNull LinearLayout sBtnServicio, @NonNull EditText sInput, @NonNull LinearLayout sInputBar, @NonNull LinearLayout sIntentPicker, @NonNull LinearLayout sMessages, @NonNull ScrollView sScroll, @NonNull MaterialButton sSend) {
    this.rootView = rootView;
    this.sBack = sBack;
    this.sBtnApp = sBtnApp;
    this.sBtnFalla = sBtnFalla;
    this.sBtnServicio = sBtnServicio;
    this.sInput = sInput;
    this.sInputBar = sInputBar;
    this.sIntentPicker = sIntentPicker;
    this.sMessages = sMessages;
    this.sScroll = sScroll;
    this.sSend = sSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sBack;
      TextView sBack = ViewBindings.findChildViewById(rootView, id);
      if (sBack == null) {
        break missingId;
      }

      id = R.id.sBtnApp;
      LinearLayout sBtnApp = ViewBindings.findChildViewById(rootView, id);
      if (sBtnApp == null) {
        break missingId;
      }

      id = R.id.sBtnFalla;
      LinearLayout sBtnFalla = ViewBindings.findChildViewById(rootView, id);
      if (sBtnFalla == null) {
        break missingId;
      }

      id = R.id.sBtnServicio;
      LinearLayout sBtnServicio = ViewBindings.findChildViewById(rootView, id);
      if (sBtnServicio == null) {
        break missingId;
      }

      id = R.id.sInput;
      EditText sInput = ViewBindings.findChildViewById(rootView, id);
      if (sInput == null) {
        break missingId;
      }

      id = R.id.sInputBar;
      LinearLayout sInputBar = ViewBindings.findChildViewById(rootView, id);
      if (sInputBar == null) {
        break missingId;
      }

      id = R.id.sIntentPicker;
      LinearLayout sIntentPicker = ViewBindings.findChildViewById(rootView, id);
      if (sIntentPicker == null) {
        break missingId;
      }

      id = R.id.sMessages;
      LinearLayout sMessages = ViewBindings.findChildViewById(rootView, id);
      if (sMessages == null) {
        break missingId;
      }

      id = R.id.sScroll;
      ScrollView sScroll = ViewBindings.findChildViewById(rootView, id);
      if (sScroll == null) {
        break missingId;
      }

      id = R.id.sSend;
      MaterialButton sSend = ViewBindings.findChildViewById(rootView, id);
      if (sSend == null) {
        break missingId;
      }

      return new ActivitySupportBinding((LinearLayout) rootView, sBack, sBtnApp, sBtnFalla, sBtnServicio, sInput, sInputBar, sIntentPicker, sMessages, sScroll, sSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

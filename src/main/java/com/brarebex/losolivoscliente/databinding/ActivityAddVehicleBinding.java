package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityAddVehicleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final EditText inPlate;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EditText spBrand;

  @NonNull
  public final EditText spModel;

  @NonNull
  public final Spinner spUsage;

  private ActivityAddVehicleBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose, @NonNull MaterialButton btnSave, @NonNull EditText inPlate, @NonNull ProgressBar loading, @NonNull EditText spBrand, @NonNull EditText spModel, @NonNull Spinner spUsage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.inPlate = inPlate;
    this.loading = loading;
    this.spBrand = spBrand;
    this.spModel = spModel;
    this.spUsage = spUsage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.inPlate;
      EditText inPlate = ViewBindings.findChildViewById(rootView, id);
      if (inPlate == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.spBrand;
      EditText spBrand = ViewBindings.findChildViewById(rootView, id);
      if (spBrand == null) {
        break missingId;
      }

      id = R.id.spModel;
      EditText spModel = ViewBindings.findChildViewById(rootView, id);
      if (spModel == null) {
        break missingId;
      }

      id = R.id.spUsage;
      Spinner spUsage = ViewBindings.findChildViewById(rootView, id);
      if (spUsage == null) {
        break missingId;
      }

      return new ActivityAddVehicleBinding((FrameLayout) rootView, btnClose, btnSave, inPlate, loading, spBrand, spModel, spUsage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

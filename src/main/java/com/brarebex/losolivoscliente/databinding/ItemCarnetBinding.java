/*
 * Binds the views of the item_carnet layout to typed fields. Unlike the fragment bindings, its
 * root is a LinearLayout. The inflate overloads inflate the layout and call bind, which looks up
 * nine descendants in a fixed order and builds the binding only if none is missing. One field is
 * an AppCompatButton and the rest are LinearLayout or TextView widgets, with no nested bindings.
 */
package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;

/**
 * The constructor is private, so bind is the only way to get an instance.
 */
public final class ItemCarnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barcode;

  /**
   * An AppCompatButton. A view of another class under this id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnRenew;

  @NonNull
  public final TextView cAfil;

  @NonNull
  public final TextView cPlan;

  @NonNull
  public final TextView cPlate;

  @NonNull
  public final TextView cVehDesc;

  @NonNull
  public final TextView cVence;

  @NonNull
  public final TextView cWashes;

  @NonNull
  public final TextView pending;

  private ItemCarnetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout barcode,
      @NonNull AppCompatButton btnRenew, @NonNull TextView cAfil, @NonNull TextView cPlan,
      @NonNull TextView cPlate, @NonNull TextView cVehDesc, @NonNull TextView cVence,
      @NonNull TextView cWashes, @NonNull TextView pending) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.btnRenew = btnRenew;
    this.cAfil = cAfil;
    this.cPlan = cPlan;
    this.cPlate = cPlate;
    this.cVehDesc = cVehDesc;
    this.cVence = cVence;
    this.cWashes = cWashes;
    this.pending = pending;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarnetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, not the parent. Any parent given
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_carnet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarnetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Every lookup sets id first, so the throw below reports the first absent view. For example,
    // if barcode resolves but btnRenew does not, id holds R.id.btnRenew.
    missingId: {
      id = R.id.barcode;
      // A null result means no descendant of rootView has this id.
      LinearLayout barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.btnRenew;
      AppCompatButton btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.cAfil;
      TextView cAfil = ViewBindings.findChildViewById(rootView, id);
      if (cAfil == null) {
        break missingId;
      }

      id = R.id.cPlan;
      TextView cPlan = ViewBindings.findChildViewById(rootView, id);
      if (cPlan == null) {
        break missingId;
      }

      id = R.id.cPlate;
      TextView cPlate = ViewBindings.findChildViewById(rootView, id);
      if (cPlate == null) {
        break missingId;
      }

      id = R.id.cVehDesc;
      TextView cVehDesc = ViewBindings.findChildViewById(rootView, id);
      if (cVehDesc == null) {
        break missingId;
      }

      id = R.id.cVence;
      TextView cVence = ViewBindings.findChildViewById(rootView, id);
      if (cVence == null) {
        break missingId;
      }

      id = R.id.cWashes;
      TextView cWashes = ViewBindings.findChildViewById(rootView, id);
      if (cWashes == null) {
        break missingId;
      }

      id = R.id.pending;
      TextView pending = ViewBindings.findChildViewById(rootView, id);
      if (pending == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast fails unless the layout root is a
      // LinearLayout.
      return new ItemCarnetBinding((LinearLayout) rootView, barcode, btnRenew, cAfil, cPlan,
          cPlate, cVehDesc, cVence, cWashes, pending);
    }
    // Converts the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_profile layout to typed fields. The inflate overloads inflate
 * the layout and pass its root to bind, which is also usable on its own with an existing tree.
 * bind looks up ten descendants in a fixed order, stops at the first absent one and throws with
 * its resource name, so a returned binding always has every field set. The root must be a
 * FrameLayout, and every field is a plain widget.
 */
package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;

/**
 * Instances exist only through bind, since the constructor is private.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView pAddVeh;

  @NonNull
  public final TextView pAvatar;

  @NonNull
  public final TextView pEmail;

  @NonNull
  public final LinearLayout pHistory;

  @NonNull
  public final TextView pLogout;

  @NonNull
  public final TextView pName;

  @NonNull
  public final LinearLayout pNovedades;

  @NonNull
  public final LinearLayout pSupport;

  @NonNull
  public final LinearLayout vehList;

  /**
   * Keeps every argument as given. Each one has already passed a null check in bind.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loading,
      @NonNull TextView pAddVeh, @NonNull TextView pAvatar, @NonNull TextView pEmail,
      @NonNull LinearLayout pHistory, @NonNull TextView pLogout, @NonNull TextView pName,
      @NonNull LinearLayout pNovedades, @NonNull LinearLayout pSupport,
      @NonNull LinearLayout vehList) {
    this.rootView = rootView;
    this.loading = loading;
    this.pAddVeh = pAddVeh;
    this.pAvatar = pAvatar;
    this.pEmail = pEmail;
    this.pHistory = pHistory;
    this.pLogout = pLogout;
    this.pName = pName;
    this.pNovedades = pNovedades;
    this.pSupport = pSupport;
    this.vehList = vehList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Writing id before each lookup means the value at the throw names the first view that was
    // missing. For example, if loading, pAddVeh and pAvatar resolve but pEmail does not, the
    // message is built from R.id.pEmail.
    missingId: {
      id = R.id.loading;
      // findChildViewById searches only descendants of rootView and returns null when the id is
      // absent.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pAddVeh;
      TextView pAddVeh = ViewBindings.findChildViewById(rootView, id);
      if (pAddVeh == null) {
        break missingId;
      }

      id = R.id.pAvatar;
      TextView pAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pAvatar == null) {
        break missingId;
      }

      id = R.id.pEmail;
      TextView pEmail = ViewBindings.findChildViewById(rootView, id);
      if (pEmail == null) {
        break missingId;
      }

      id = R.id.pHistory;
      LinearLayout pHistory = ViewBindings.findChildViewById(rootView, id);
      if (pHistory == null) {
        break missingId;
      }

      id = R.id.pLogout;
      TextView pLogout = ViewBindings.findChildViewById(rootView, id);
      if (pLogout == null) {
        break missingId;
      }

      id = R.id.pName;
      TextView pName = ViewBindings.findChildViewById(rootView, id);
      if (pName == null) {
        break missingId;
      }

      id = R.id.pNovedades;
      LinearLayout pNovedades = ViewBindings.findChildViewById(rootView, id);
      if (pNovedades == null) {
        break missingId;
      }

      id = R.id.pSupport;
      LinearLayout pSupport = ViewBindings.findChildViewById(rootView, id);
      if (pSupport == null) {
        break missingId;
      }

      id = R.id.vehList;
      LinearLayout vehList = ViewBindings.findChildViewById(rootView, id);
      if (vehList == null) {
        break missingId;
      }

      // Executes only after all ten lookups succeed. The cast requires a FrameLayout root.
      return new FragmentProfileBinding((FrameLayout) rootView, loading, pAddVeh, pAvatar, pEmail,
          pHistory, pLogout, pName, pNovedades, pSupport, vehList);
    }
    // Makes the numeric id readable as a resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the empty-state layout, a LinearLayout holding the TextViews eAction, eEmoji, eSub and
 * eTitle, to typed fields. Inflating goes through the inflate overloads, which both finish in
 * bind; bind can also be called on a root inflated elsewhere. bind resolves every child once and
 * throws on the first one it cannot find, so no field of a returned binding is null.
 */
package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;

public final class ViewEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eAction;

  @NonNull
  public final TextView eEmoji;

  @NonNull
  public final TextView eSub;

  @NonNull
  public final TextView eTitle;

  /**
   * Private, so instances come only from bind once every view has been resolved.
   */
  private ViewEmptyStateBinding(@NonNull LinearLayout rootView, @NonNull TextView eAction,
      @NonNull TextView eEmoji, @NonNull TextView eSub, @NonNull TextView eTitle) {
    this.rootView = rootView;
    this.eAction = eAction;
    this.eEmoji = eEmoji;
    this.eSub = eSub;
    this.eTitle = eTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while the parent still shapes the layout
    // params; attaching is done below, so attachToParent must only be true when parent is
    // non-null.
    View root = inflater.inflate(R.layout.view_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyStateBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.eAction;
      TextView eAction = ViewBindings.findChildViewById(rootView, id);
      if (eAction == null) {
        break missingId;
      }

      id = R.id.eEmoji;
      TextView eEmoji = ViewBindings.findChildViewById(rootView, id);
      if (eEmoji == null) {
        break missingId;
      }

      id = R.id.eSub;
      TextView eSub = ViewBindings.findChildViewById(rootView, id);
      if (eSub == null) {
        break missingId;
      }

      id = R.id.eTitle;
      TextView eTitle = ViewBindings.findChildViewById(rootView, id);
      if (eTitle == null) {
        break missingId;
      }

      // Only reached when no lookup broke out; the cast needs rootView to be a LinearLayout.
      return new ViewEmptyStateBinding((LinearLayout) rootView, eAction, eEmoji, eSub, eTitle);
    }
    // id here is the first unresolved ID, in the lookup order eAction, eEmoji, eSub, eTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

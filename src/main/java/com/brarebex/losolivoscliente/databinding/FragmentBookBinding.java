/*
 * Binds the views of the fragment_book layout to typed fields, so callers can reach them without
 * looking each one up again. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated tree to bind directly. bind looks up nine descendants by id in a fixed order
 * and builds the binding only when every one is present. The layout root must be a FrameLayout.
 * The included empty-state view is wrapped in its own ViewEmptyStateBinding rather than kept as a
 * bare View.
 */
package com.brarebex.losolivoscliente.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;

/**
 * The constructor is private, so instances come only from bind. Every field is final and is set
 * once there.
 */
public final class FragmentBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout carChips;

  @NonNull
  public final HorizontalScrollView carSelector;

  /**
   * Holds a nested binding for the included layout, so its children are reached through empty and
   * not through fields of this class.
   */
  @NonNull
  public final ViewEmptyStateBinding empty;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout secService;

  @NonNull
  public final LinearLayout serviceChips;

  @NonNull
  public final TextView tvWinTitle;

  @NonNull
  public final TextView vehLine;

  @NonNull
  public final LinearLayout windows;

  private FragmentBookBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout carChips,
      @NonNull HorizontalScrollView carSelector, @NonNull ViewEmptyStateBinding empty,
      @NonNull ProgressBar loading, @NonNull LinearLayout secService,
      @NonNull LinearLayout serviceChips, @NonNull TextView tvWinTitle, @NonNull TextView vehLine,
      @NonNull LinearLayout windows) {
    this.rootView = rootView;
    this.carChips = carChips;
    this.carSelector = carSelector;
    this.empty = empty;
    this.loading = loading;
    this.secService = secService;
    this.serviceChips = serviceChips;
    this.tvWinTitle = tvWinTitle;
    this.vehLine = vehLine;
    this.windows = windows;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is the view bind needs. Passing parent still lets the inflater build layout params for
    // that root.
    View root = inflater.inflate(R.layout.fragment_book, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step assigns id before its lookup, so after an early break id still names the view that
    // failed. For example, if carChips and carSelector are found but empty is not, id holds
    // R.id.empty when the block is left.
    missingId: {
      id = R.id.carChips;
      // findChildViewById searches the descendants of rootView. A null result means this id is
      // absent from the tree.
      LinearLayout carChips = ViewBindings.findChildViewById(rootView, id);
      if (carChips == null) {
        break missingId;
      }

      id = R.id.carSelector;
      HorizontalScrollView carSelector = ViewBindings.findChildViewById(rootView, id);
      if (carSelector == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before the remaining lookups run.
      ViewEmptyStateBinding emptyBinding = ViewEmptyStateBinding.bind(empty);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.secService;
      LinearLayout secService = ViewBindings.findChildViewById(rootView, id);
      if (secService == null) {
        break missingId;
      }

      id = R.id.serviceChips;
      LinearLayout serviceChips = ViewBindings.findChildViewById(rootView, id);
      if (serviceChips == null) {
        break missingId;
      }

      id = R.id.tvWinTitle;
      TextView tvWinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWinTitle == null) {
        break missingId;
      }

      id = R.id.vehLine;
      TextView vehLine = ViewBindings.findChildViewById(rootView, id);
      if (vehLine == null) {
        break missingId;
      }

      id = R.id.windows;
      LinearLayout windows = ViewBindings.findChildViewById(rootView, id);
      if (windows == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the layout root to be a
      // FrameLayout.
      return new FragmentBookBinding((FrameLayout) rootView, carChips, carSelector, emptyBinding,
          loading, secService, serviceChips, tvWinTitle, vehLine, windows);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_carnet layout to typed fields, one field per id. The inflate
 * overloads inflate the layout and hand its root to bind, and bind can also take a tree that is
 * already inflated. bind looks up eleven descendants in a fixed order and throws at the first one
 * it cannot find, so a binding exists only when every field is set. The root must be a
 * FrameLayout, and no included layout is wrapped here, so every field is a plain view.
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
import androidx.viewpager2.widget.ViewPager2;

import com.brarebex.losolivoscliente.R;

/**
 * Only bind can create instances, because the constructor is private. All fields are final.
 */
public final class FragmentCarnetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 carnetPager;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout noSub;

  @NonNull
  public final TextView noSubHint;

  @NonNull
  public final TextView noSubTitle;

  @NonNull
  public final TextView payBank;

  @NonNull
  public final LinearLayout payBox;

  @NonNull
  public final TextView payId;

  @NonNull
  public final TextView payPhone;

  @NonNull
  public final LinearLayout planList;

  private FragmentCarnetBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 carnetPager, @NonNull LinearLayout dots, @NonNull ProgressBar loading,
      @NonNull LinearLayout noSub, @NonNull TextView noSubHint, @NonNull TextView noSubTitle,
      @NonNull TextView payBank, @NonNull LinearLayout payBox, @NonNull TextView payId,
      @NonNull TextView payPhone, @NonNull LinearLayout planList) {
    this.rootView = rootView;
    this.carnetPager = carnetPager;
    this.dots = dots;
    this.loading = loading;
    this.noSub = noSub;
    this.noSubHint = noSubHint;
    this.noSubTitle = noSubTitle;
    this.payBank = payBank;
    this.payBox = payBox;
    this.payId = payId;
    this.payPhone = payPhone;
    this.planList = planList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarnetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which bind casts to FrameLayout. The
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_carnet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarnetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Leaving this labeled block skips the return, and control falls through to the throw. Because
    // id is always set before each lookup, it identifies the failing view. For example, if noSub
    // is absent, id equals R.id.noSub when the break happens.
    missingId: {
      id = R.id.carnetPager;
      // A null result means no descendant of rootView carries this id.
      ViewPager2 carnetPager = ViewBindings.findChildViewById(rootView, id);
      if (carnetPager == null) {
        break missingId;
      }

      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.noSub;
      LinearLayout noSub = ViewBindings.findChildViewById(rootView, id);
      if (noSub == null) {
        break missingId;
      }

      id = R.id.noSubHint;
      TextView noSubHint = ViewBindings.findChildViewById(rootView, id);
      if (noSubHint == null) {
        break missingId;
      }

      id = R.id.noSubTitle;
      TextView noSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (noSubTitle == null) {
        break missingId;
      }

      id = R.id.payBank;
      TextView payBank = ViewBindings.findChildViewById(rootView, id);
      if (payBank == null) {
        break missingId;
      }

      id = R.id.payBox;
      LinearLayout payBox = ViewBindings.findChildViewById(rootView, id);
      if (payBox == null) {
        break missingId;
      }

      id = R.id.payId;
      TextView payId = ViewBindings.findChildViewById(rootView, id);
      if (payId == null) {
        break missingId;
      }

      id = R.id.payPhone;
      TextView payPhone = ViewBindings.findChildViewById(rootView, id);
      if (payPhone == null) {
        break missingId;
      }

      id = R.id.planList;
      LinearLayout planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. The root cast fails if the layout root is not
      // a FrameLayout.
      return new FragmentCarnetBinding((FrameLayout) rootView, carnetPager, dots, loading, noSub,
          noSubHint, noSubTitle, payBank, payBox, payId, payPhone, planList);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_home layout to typed fields. It is the largest binding here,
 * with sixteen looked-up views. Either inflate overload inflates the layout and passes the root to
 * bind, and bind checks each id in a fixed order before calling the private constructor. The root
 * must be a FrameLayout. The included channel banner is wrapped in a ViewChannelBannerBinding, so
 * its children are reached through that object. The SwipeRefreshLayout from androidx and the
 * remaining widgets are kept as plain typed views.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarebex.losolivoscliente.R;

/**
 * The constructor is private, so instances come only from bind, and each field is final.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout carChips;

  @NonNull
  public final HorizontalScrollView carSelector;

  /**
   * Holds a binding object, not a View, because bind wraps the found banner view before storing
   * it.
   */
  @NonNull
  public final ViewChannelBannerBinding channelBanner;

  @NonNull
  public final TextView chipLive;

  @NonNull
  public final LinearLayout hero;

  @NonNull
  public final TextView heroKicker;

  @NonNull
  public final TextView heroSub;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout nextCard;

  @NonNull
  public final TextView nextSub;

  @NonNull
  public final TextView nextTitle;

  @NonNull
  public final LinearLayout quotaCard;

  @NonNull
  public final TextView quotaText;

  /**
   * An androidx SwipeRefreshLayout. A view of a different class under this id makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores each argument unchanged. bind passes only non-null values, since every lookup it makes
   * is checked for null first.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout carChips,
      @NonNull HorizontalScrollView carSelector,
      @NonNull ViewChannelBannerBinding channelBanner, @NonNull TextView chipLive,
      @NonNull LinearLayout hero, @NonNull TextView heroKicker, @NonNull TextView heroSub,
      @NonNull TextView heroTitle, @NonNull ProgressBar loading, @NonNull LinearLayout nextCard,
      @NonNull TextView nextSub, @NonNull TextView nextTitle, @NonNull LinearLayout quotaCard,
      @NonNull TextView quotaText, @NonNull SwipeRefreshLayout refresh,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.carChips = carChips;
    this.carSelector = carSelector;
    this.channelBanner = channelBanner;
    this.chipLive = chipLive;
    this.hero = hero;
    this.heroKicker = heroKicker;
    this.heroSub = heroSub;
    this.heroTitle = heroTitle;
    this.loading = loading;
    this.nextCard = nextCard;
    this.nextSub = nextSub;
    this.nextTitle = nextTitle;
    this.quotaCard = quotaCard;
    this.quotaText = quotaText;
    this.refresh = refresh;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, not the parent. The parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Reached with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Sixteen lookups share one exit. Every step writes id before searching, so an early break
    // leaves id equal to the failing view's id. For example, if the first two views are found but
    // channelBanner is not, id is R.id.channelBanner when control reaches the throw.
    missingId: {
      id = R.id.carChips;
      // Searches the descendants of rootView. Null means the id is not in this tree.
      LinearLayout carChips = ViewBindings.findChildViewById(rootView, id);
      if (carChips == null) {
        break missingId;
      }

      id = R.id.carSelector;
      HorizontalScrollView carSelector = ViewBindings.findChildViewById(rootView, id);
      if (carSelector == null) {
        break missingId;
      }

      id = R.id.channelBanner;
      View channelBanner = ViewBindings.findChildViewById(rootView, id);
      if (channelBanner == null) {
        break missingId;
      }
      // The banner is wrapped immediately after it is found, before the lookups for chipLive and
      // the views after it.
      ViewChannelBannerBinding channelBannerBinding = ViewChannelBannerBinding.bind(channelBanner);

      id = R.id.chipLive;
      TextView chipLive = ViewBindings.findChildViewById(rootView, id);
      if (chipLive == null) {
        break missingId;
      }

      id = R.id.hero;
      LinearLayout hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.heroKicker;
      TextView heroKicker = ViewBindings.findChildViewById(rootView, id);
      if (heroKicker == null) {
        break missingId;
      }

      id = R.id.heroSub;
      TextView heroSub = ViewBindings.findChildViewById(rootView, id);
      if (heroSub == null) {
        break missingId;
      }

      id = R.id.heroTitle;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nextCard;
      LinearLayout nextCard = ViewBindings.findChildViewById(rootView, id);
      if (nextCard == null) {
        break missingId;
      }

      id = R.id.nextSub;
      TextView nextSub = ViewBindings.findChildViewById(rootView, id);
      if (nextSub == null) {
        break missingId;
      }

      id = R.id.nextTitle;
      TextView nextTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextTitle == null) {
        break missingId;
      }

      id = R.id.quotaCard;
      LinearLayout quotaCard = ViewBindings.findChildViewById(rootView, id);
      if (quotaCard == null) {
        break missingId;
      }

      id = R.id.quotaText;
      TextView quotaText = ViewBindings.findChildViewById(rootView, id);
      if (quotaText == null) {
        break missingId;
      }

      id = R.id.refresh;
      // Looked up like any other descendant, even though it has a container widget type.
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups return views. The cast fails unless the root is a
      // FrameLayout.
      return new FragmentHomeBinding((FrameLayout) rootView, carChips, carSelector,
          channelBannerBinding, chipLive, hero, heroKicker, heroSub, heroTitle, loading, nextCard,
          nextSub, nextTitle, quotaCard, quotaText, refresh, tvVersion);
    }
    // Converts the numeric id to its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

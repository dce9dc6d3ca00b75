/*
 * Wraps the channel banner layout, a LinearLayout holding the MaterialButton btnAckDone and the
 * TextViews chBig, chLabel and chSub, in typed fields. Both inflate overloads end in bind, and
 * callers holding an already inflated root can call bind directly. bind looks up each child once
 * and throws before construction if any is absent, so a built binding never holds a null view.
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
import com.google.android.material.button.MaterialButton;

public final class ViewChannelBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAckDone;

  @NonNull
  public final TextView chBig;

  @NonNull
  public final TextView chLabel;

  @NonNull
  public final TextView chSub;

  /**
   * Private, so the only way to get an instance is through bind, after all four views have been
   * found.
   */
  private ViewChannelBannerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAckDone,
      @NonNull TextView chBig, @NonNull TextView chLabel, @NonNull TextView chSub) {
    this.rootView = rootView;
    this.btnAckDone = btnAckDone;
    this.chBig = chBig;
    this.chLabel = chLabel;
    this.chSub = chSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params match it, and attaching happens
    // separately below; attachToParent true with a null parent therefore throws on addView.
    View root = inflater.inflate(R.layout.view_channel_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelBannerBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnAckDone;
      MaterialButton btnAckDone = ViewBindings.findChildViewById(rootView, id);
      if (btnAckDone == null) {
        break missingId;
      }

      id = R.id.chBig;
      TextView chBig = ViewBindings.findChildViewById(rootView, id);
      if (chBig == null) {
        break missingId;
      }

      id = R.id.chLabel;
      TextView chLabel = ViewBindings.findChildViewById(rootView, id);
      if (chLabel == null) {
        break missingId;
      }

      id = R.id.chSub;
      TextView chSub = ViewBindings.findChildViewById(rootView, id);
      if (chSub == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException unless
      // rootView is a LinearLayout.
      return new ViewChannelBannerBinding((LinearLayout) rootView, btnAckDone, chBig, chLabel,
          chSub);
    }
    // Reached only after a break, so id holds the first ID not found, checked in the order
    // btnAckDone, chBig, chLabel, chSub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

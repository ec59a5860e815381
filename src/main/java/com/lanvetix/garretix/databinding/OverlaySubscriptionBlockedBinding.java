/*
 * Binds the overlay_subscription_blocked layout, a FrameLayout root holding a renew MaterialButton
 * and title and message TextViews. subscriptionBlockedOverlay is that root itself, so it and
 * getRoot return the same frame. Both inflate overloads end in bind, which resolves each child
 * once by id and throws on the first missing one instead of building a partial binding.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;
import com.google.android.material.button.MaterialButton;

public final class OverlaySubscriptionBlockedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSubscriptionRenew;

  @NonNull
  public final FrameLayout subscriptionBlockedOverlay;

  @NonNull
  public final TextView textSubscriptionMessage;

  @NonNull
  public final TextView textSubscriptionTitle;

  private OverlaySubscriptionBlockedBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnSubscriptionRenew,
      @NonNull FrameLayout subscriptionBlockedOverlay,
      @NonNull TextView textSubscriptionMessage, @NonNull TextView textSubscriptionTitle) {
    this.rootView = rootView;
    this.btnSubscriptionRenew = btnSubscriptionRenew;
    this.subscriptionBlockedOverlay = subscriptionBlockedOverlay;
    this.textSubscriptionMessage = textSubscriptionMessage;
    this.textSubscriptionTitle = textSubscriptionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlaySubscriptionBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlaySubscriptionBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the overlay root as the returned view, since true would make the inflater return
    // the parent; the parent still supplies layout params, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.overlay_subscription_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlaySubscriptionBlockedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSubscriptionRenew;
      MaterialButton btnSubscriptionRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptionRenew == null) {
        break missingId;
      }

      // The root is cast here, after the button check, because findChildViewById does not match
      // the root itself; so a missing button is reported before a wrong root type would throw
      // ClassCastException.
      FrameLayout subscriptionBlockedOverlay = (FrameLayout) rootView;

      id = R.id.textSubscriptionMessage;
      TextView textSubscriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionMessage == null) {
        break missingId;
      }

      id = R.id.textSubscriptionTitle;
      TextView textSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionTitle == null) {
        break missingId;
      }

      return new OverlaySubscriptionBlockedBinding((FrameLayout) rootView, btnSubscriptionRenew,
          subscriptionBlockedOverlay, textSubscriptionMessage, textSubscriptionTitle);
    }
    // With the button and message found but the title absent, id stays R.id.textSubscriptionTitle
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

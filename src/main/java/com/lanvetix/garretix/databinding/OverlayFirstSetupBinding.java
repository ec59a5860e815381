/*
 * Binds the overlay_first_setup layout, a FrameLayout root with a ProgressBar and two TextViews
 * for percent and status. firstSetupRoot is the root itself, so it and getRoot refer to the same
 * frame. Both inflate overloads end in bind, which resolves the three children once by id and
 * throws on the first one missing.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;

public final class OverlayFirstSetupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout firstSetupRoot;

  @NonNull
  public final ProgressBar progressSetup;

  @NonNull
  public final TextView textSetupPercent;

  @NonNull
  public final TextView textSetupStatus;

  private OverlayFirstSetupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout firstSetupRoot, @NonNull ProgressBar progressSetup,
      @NonNull TextView textSetupPercent, @NonNull TextView textSetupStatus) {
    this.rootView = rootView;
    this.firstSetupRoot = firstSetupRoot;
    this.progressSetup = progressSetup;
    this.textSetupPercent = textSetupPercent;
    this.textSetupStatus = textSetupStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayFirstSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayFirstSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the overlay root as the returned view for bind to cast, whereas true would
    // return the parent; attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.overlay_first_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayFirstSetupBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Cast rather than searched, because findChildViewById looks only below the root; a
      // non-FrameLayout root throws ClassCastException here before any child is checked.
      FrameLayout firstSetupRoot = (FrameLayout) rootView;

      id = R.id.progressSetup;
      ProgressBar progressSetup = ViewBindings.findChildViewById(rootView, id);
      if (progressSetup == null) {
        break missingId;
      }

      id = R.id.textSetupPercent;
      TextView textSetupPercent = ViewBindings.findChildViewById(rootView, id);
      if (textSetupPercent == null) {
        break missingId;
      }

      id = R.id.textSetupStatus;
      TextView textSetupStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSetupStatus == null) {
        break missingId;
      }

      return new OverlayFirstSetupBinding((FrameLayout) rootView, firstSetupRoot, progressSetup,
          textSetupPercent, textSetupStatus);
    }
    // id is the last one tried: with the progress bar found and textSetupPercent absent, the
    // status view is never looked up and the message names textSetupPercent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

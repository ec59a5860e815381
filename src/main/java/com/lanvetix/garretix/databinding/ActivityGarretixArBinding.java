/*
 * Gives typed access to the AR screen's root FrameLayout and the views placed under it, including
 * several overlay containers, a back button, a progress bar and a setup panel with its message
 * text. Both inflate overloads inflate activity_garretix_ar without attaching and then delegate to
 * bind, which performs every id lookup. Lookups run in a fixed order and end at the first absent
 * view, whose resource name goes into the thrown exception.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;

/**
 * Typed view references for activity_garretix_ar; bind either finds all eight child views or throws,
 * so no field is ever null.
 */
public final class ActivityGarretixArBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout arContainer;

  @NonNull
  public final FrameLayout brandBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FrameLayout gameOverlay;

  @NonNull
  public final FrameLayout hudOverlay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout setupPanel;

  @NonNull
  public final TextView textSetupMessage;

  private ActivityGarretixArBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout arContainer, @NonNull FrameLayout brandBar, @NonNull ImageButton btnBack,
      @NonNull FrameLayout gameOverlay, @NonNull FrameLayout hudOverlay,
      @NonNull ProgressBar progress, @NonNull LinearLayout setupPanel,
      @NonNull TextView textSetupMessage) {
    this.rootView = rootView;
    this.arContainer = arContainer;
    this.brandBar = brandBar;
    this.btnBack = btnBack;
    this.gameOverlay = gameOverlay;
    this.hudOverlay = hudOverlay;
    this.progress = progress;
    this.setupPanel = setupPanel;
    this.textSetupMessage = textSetupMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGarretixArBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives the root no parent layout params and leaves it detached, so the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGarretixArBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps attachment out of the inflater. The parent, when
    // present, is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_garretix_ar, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent. The
    // root is added before bind, so a lookup failure in bind still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGarretixArBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The labelled block lets each failed check jump straight to the shared error path below
    // without nested ifs or repeated throw statements.
    missingId: {
      id = R.id.arContainer;
      FrameLayout arContainer = ViewBindings.findChildViewById(rootView, id);
      if (arContainer == null) {
        break missingId;
      }

      id = R.id.brandBar;
      FrameLayout brandBar = ViewBindings.findChildViewById(rootView, id);
      if (brandBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.gameOverlay;
      FrameLayout gameOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gameOverlay == null) {
        break missingId;
      }

      id = R.id.hudOverlay;
      FrameLayout hudOverlay = ViewBindings.findChildViewById(rootView, id);
      if (hudOverlay == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.setupPanel;
      LinearLayout setupPanel = ViewBindings.findChildViewById(rootView, id);
      if (setupPanel == null) {
        break missingId;
      }

      id = R.id.textSetupMessage;
      TextView textSetupMessage = ViewBindings.findChildViewById(rootView, id);
      if (textSetupMessage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed. Any other root type raises
      // ClassCastException here after all eight lookups have passed.
      return new ActivityGarretixArBinding((FrameLayout) rootView, arContainer, brandBar, btnBack,
          gameOverlay, hudOverlay, progress, setupPanel, textSetupMessage);
    }
    // Example: if arContainer through hudOverlay are found but progress is missing, id is
    // R.id.progress at this point. getResourceName turns it into a package:type/name string for
    // the message, and setupPanel and textSetupMessage are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

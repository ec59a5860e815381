/*
 * Binds the inbox screen's LinearLayout root to its back button, empty-state container, progress
 * bar, list and subtitle text. Both inflate overloads inflate activity_inbox and end in bind,
 * while bind alone serves a root that was inflated elsewhere. bind checks the five ids one after
 * another and throws on the first missing one, so every field of a returned binding refers to a
 * found view.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;

public final class ActivityInboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerInbox;

  @NonNull
  public final TextView textInboxSubtitle;

  private ActivityInboxBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout emptyView, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerInbox, @NonNull TextView textInboxSubtitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.emptyView = emptyView;
    this.progress = progress;
    this.recyclerInbox = recyclerInbox;
    this.textInboxSubtitle = textInboxSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives default layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A non-null parent still shapes the root's layout params,
    // and attaching is handled by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_inbox, parent, false);
    // This branch calls addView on parent, so it requires a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each null result breaks to the code after this block, carrying the id of the view that was
    // not found.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerInbox;
      RecyclerView recyclerInbox = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInbox == null) {
        break missingId;
      }

      id = R.id.textInboxSubtitle;
      TextView textInboxSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textInboxSubtitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here
      // instead of at a lookup.
      return new ActivityInboxBinding((LinearLayout) rootView, btnBack, emptyView, progress,
          recyclerInbox, textInboxSubtitle);
    }
    // Example: if btnBack and emptyView exist but the progress view is absent, id equals
    // R.id.progress, the message names it, and recyclerInbox and textInboxSubtitle are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

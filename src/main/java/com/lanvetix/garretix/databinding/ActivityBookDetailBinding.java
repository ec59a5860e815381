/*
 * Holds typed references to the book detail screen's ConstraintLayout root and the seven views
 * inside it. Both inflate overloads inflate activity_book_detail and then hand the root to bind,
 * and bind can also be called directly on a root inflated elsewhere. bind looks each view up by id
 * in a fixed order and stops at the first one that is absent, throwing with that id's resource
 * name. As a result, a returned instance has every field set.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityBookDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOpenAr;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textArStatus;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textPageCount;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityBookDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOpenAr, @NonNull ImageView imageCover,
      @NonNull ProgressBar progress, @NonNull TextView textArStatus,
      @NonNull TextView textDescription, @NonNull TextView textPageCount,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnOpenAr = btnOpenAr;
    this.imageCover = imageCover;
    this.progress = progress;
    this.textArStatus = textArStatus;
    this.textDescription = textDescription;
    this.textPageCount = textPageCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached, so the
    // caller must place getRoot() into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. A given parent only supplies layout params
    // for the root, and attaching happens separately below, so bind always receives the bare
    // layout root.
    View root = inflater.inflate(R.layout.activity_book_detail, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labelled block. Only full success reaches the return
    // inside it, so the statements after the block run only on failure.
    missingId: {
      id = R.id.btnOpenAr;
      MaterialButton btnOpenAr = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAr == null) {
        break missingId;
      }

      id = R.id.imageCover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textArStatus;
      TextView textArStatus = ViewBindings.findChildViewById(rootView, id);
      if (textArStatus == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textPageCount;
      TextView textPageCount = ViewBindings.findChildViewById(rootView, id);
      if (textPageCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. A root of another type fails
      // here with a ClassCastException rather than the missing-view message.
      return new ActivityBookDetailBinding((ConstraintLayout) rootView, btnOpenAr, imageCover,
          progress, textArStatus, textDescription, textPageCount, toolbar);
    }
    // Example: if btnOpenAr is found but imageCover is not, id still holds R.id.imageCover, so the
    // message names that resource and the remaining five views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the message detail dialog layout: a FrameLayout root with a close button, a dismiss
 * button, an icon image and its wrapper, and title, date and body texts. Both inflate overloads
 * inflate dialog_message_detail and then call bind, and bind also accepts a root inflated
 * elsewhere. bind looks up the seven ids in a fixed order and throws at the first one it cannot
 * find, so a returned binding refers only to found views.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;
import com.google.android.material.button.MaterialButton;

public final class DialogMessageDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCloseDialog;

  @NonNull
  public final MaterialButton btnDialogDismiss;

  @NonNull
  public final FrameLayout iconDialogWrap;

  @NonNull
  public final ImageView imageDialog;

  @NonNull
  public final TextView textDialogBody;

  @NonNull
  public final TextView textDialogDate;

  @NonNull
  public final TextView textDialogTitle;

  private DialogMessageDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCloseDialog, @NonNull MaterialButton btnDialogDismiss,
      @NonNull FrameLayout iconDialogWrap, @NonNull ImageView imageDialog,
      @NonNull TextView textDialogBody, @NonNull TextView textDialogDate,
      @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnDialogDismiss = btnDialogDismiss;
    this.iconDialogWrap = iconDialogWrap;
    this.imageDialog = imageDialog;
    this.textDialogBody = textDialogBody;
    this.textDialogDate = textDialogDate;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This form gives the root no parent layout params and leaves it detached, so the caller must
    // add getRoot() to a dialog or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if any, only supplies layout params, and
    // attaching is done by the explicit branch below.
    View root = inflater.inflate(R.layout.dialog_message_detail, parent, false);
    // addView is invoked on parent directly, so attachToParent true requires a non-null parent.
    // The root is attached before bind checks any child view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // A failed lookup leaves this block with id still naming that view. Success returns from
    // inside the block, so the lines after it only build the error.
    missingId: {
      id = R.id.btnCloseDialog;
      ImageButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btnDialogDismiss;
      MaterialButton btnDialogDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDismiss == null) {
        break missingId;
      }

      id = R.id.iconDialogWrap;
      FrameLayout iconDialogWrap = ViewBindings.findChildViewById(rootView, id);
      if (iconDialogWrap == null) {
        break missingId;
      }

      id = R.id.imageDialog;
      ImageView imageDialog = ViewBindings.findChildViewById(rootView, id);
      if (imageDialog == null) {
        break missingId;
      }

      id = R.id.textDialogBody;
      TextView textDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (textDialogBody == null) {
        break missingId;
      }

      id = R.id.textDialogDate;
      TextView textDialogDate = ViewBindings.findChildViewById(rootView, id);
      if (textDialogDate == null) {
        break missingId;
      }

      id = R.id.textDialogTitle;
      TextView textDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a dialog layout with a different root type fails here
      // with ClassCastException.
      return new DialogMessageDetailBinding((FrameLayout) rootView, btnCloseDialog, btnDialogDismiss,
          iconDialogWrap, imageDialog, textDialogBody, textDialogDate, textDialogTitle);
    }
    // Example: if both buttons and iconDialogWrap are found but imageDialog is not, id is
    // R.id.imageDialog, getResourceName yields its package:type/name form for the message, and the
    // three text views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_inbox_message layout, whose root is a MaterialCardView, exposing its icon
 * background, icon and thumbnail images, date, preview and title texts and unread dot as final
 * fields. Both inflate overloads end in bind, which resolves each child once by id in a fixed
 * order. cardRoot is the root card itself, so it and getRoot return the same object. Any missing
 * child makes bind throw rather than return a partial binding.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInboxMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final View iconBg;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View unreadDot;

  private ItemInboxMessageBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRoot, @NonNull View iconBg, @NonNull ImageView imageIcon,
      @NonNull ImageView imageThumb, @NonNull TextView textDate, @NonNull TextView textPreview,
      @NonNull TextView textTitle, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.iconBg = iconBg;
    this.imageIcon = imageIcon;
    this.imageThumb = imageThumb;
    this.textDate = textDate;
    this.textPreview = textPreview;
    this.textTitle = textTitle;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInboxMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout root as the returned view, because with true the inflater returns the
    // parent; the parent is passed only for layout params, and attaching by hand needs it
    // non-null.
    View root = inflater.inflate(R.layout.item_inbox_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxMessageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast instead of looked up, since findChildViewById searches only below the
      // given view; a root that is not a MaterialCardView throws ClassCastException before any
      // child check.
      MaterialCardView cardRoot = (MaterialCardView) rootView;

      // Checks run in field order, and the first null stops the search, so later ids are not
      // examined.
      id = R.id.iconBg;
      View iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.imageThumb;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textPreview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.unreadDot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      return new ItemInboxMessageBinding((MaterialCardView) rootView, cardRoot, iconBg, imageIcon,
          imageThumb, textDate, textPreview, textTitle, unreadDot);
    }
    // id keeps the last value assigned before the break: if iconBg through textTitle are found but
    // unreadDot is not, the message names the unreadDot entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

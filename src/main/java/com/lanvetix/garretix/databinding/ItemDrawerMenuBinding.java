/*
 * Binds the item_drawer_menu layout: a LinearLayout root whose badge and label TextViews and icon
 * and chevron ImageViews are exposed as final fields. Both inflate overloads end in bind, which
 * looks each child up by id once, so callers read fields instead of repeating searches. A binding
 * exists only when all four children were found; otherwise bind throws.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;

public final class ItemDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView drawerItemBadge;

  @NonNull
  public final ImageView drawerItemChevron;

  @NonNull
  public final ImageView drawerItemIcon;

  @NonNull
  public final TextView drawerItemLabel;

  private ItemDrawerMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView drawerItemBadge,
      @NonNull ImageView drawerItemChevron, @NonNull ImageView drawerItemIcon,
      @NonNull TextView drawerItemLabel) {
    this.rootView = rootView;
    this.drawerItemBadge = drawerItemBadge;
    this.drawerItemChevron = drawerItemChevron;
    this.drawerItemIcon = drawerItemIcon;
    this.drawerItemLabel = drawerItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root, because with true the inflater returns the
    // parent instead and bind would search and cast the wrong view; the parent still supplies
    // layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.drawerItemBadge;
      TextView drawerItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemBadge == null) {
        break missingId;
      }

      id = R.id.drawerItemChevron;
      ImageView drawerItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemChevron == null) {
        break missingId;
      }

      id = R.id.drawerItemIcon;
      ImageView drawerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemIcon == null) {
        break missingId;
      }

      id = R.id.drawerItemLabel;
      TextView drawerItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemLabel == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException.
      return new ItemDrawerMenuBinding((LinearLayout) rootView, drawerItemBadge, drawerItemChevron,
          drawerItemIcon, drawerItemLabel);
    }
    // Reached only by a break, so id is the first missing child in check order: with the badge
    // present and the chevron absent, the message names the drawerItemChevron entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

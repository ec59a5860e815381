/*
 * Binds the nav_header layout, a LinearLayout root holding one ImageButton, btnDrawerClose, which
 * it exposes as a final field. Both inflate overloads end in bind, which finds that button by id
 * and throws if it is absent, so a binding never holds a null button.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDrawerClose;

  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDrawerClose) {
    this.rootView = rootView;
    this.btnDrawerClose = btnDrawerClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the header root as the result, since with true the inflater would return the
    // parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnDrawerClose;
      ImageButton btnDrawerClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawerClose == null) {
        break missingId;
      }

      return new NavHeaderBinding((LinearLayout) rootView, btnDrawerClose);
    }
    // The only break comes from the button check, so the message always names the btnDrawerClose
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

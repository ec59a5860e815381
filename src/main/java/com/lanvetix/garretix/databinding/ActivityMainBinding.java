/*
 * Binds the drawer-based main screen: a DrawerLayout root, the header, hero, list and drawer views
 * found under it, and two nested bindings for overlay sub-layouts. Both inflate overloads inflate
 * activity_main and finish in bind. bind walks the ids in a fixed order, casts the root for the
 * drawer field, and passes each overlay's root view to that overlay's own bind. The first absent
 * view stops the walk with an exception naming its id, so no field of a returned binding is null.
 */
package com.lanvetix.garretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvetix.garretix.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MaterialButton btnBooks;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final MaterialButton btnOpenCamera;

  /**
   * This is the same object as rootView, because bind fills it by casting the root. It is public
   * here, while rootView is reachable only through getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout drawerMenuContainer;

  @NonNull
  public final LinearLayout drawerPanel;

  @NonNull
  public final TextView emptyState;

  /**
   * Wraps the view found under the firstSetupOverlay id. That overlay's own child views are
   * reached through this nested binding, not through fields of this class.
   */
  @NonNull
  public final OverlayFirstSetupBinding firstSetupOverlay;

  @NonNull
  public final ConstraintLayout headerBar;

  /**
   * Held as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View headerSpacer;

  @NonNull
  public final ImageView imageHero;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerBooks;

  /**
   * Built the same way as firstSetupOverlay, from the view found under subscriptionBlockedOverlay.
   */
  @NonNull
  public final OverlaySubscriptionBlockedBinding subscriptionBlockedOverlay;

  @NonNull
  public final TextView textHeroSubtitle;

  @NonNull
  public final TextView textHeroTitle;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull MaterialButton btnBooks,
      @NonNull ImageButton btnMenu, @NonNull MaterialButton btnOpenCamera,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout drawerMenuContainer,
      @NonNull LinearLayout drawerPanel, @NonNull TextView emptyState,
      @NonNull OverlayFirstSetupBinding firstSetupOverlay, @NonNull ConstraintLayout headerBar,
      @NonNull View headerSpacer, @NonNull ImageView imageHero, @NonNull ImageView imageLogo,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerBooks,
      @NonNull OverlaySubscriptionBlockedBinding subscriptionBlockedOverlay,
      @NonNull TextView textHeroSubtitle, @NonNull TextView textHeroTitle) {
    this.rootView = rootView;
    this.btnBooks = btnBooks;
    this.btnMenu = btnMenu;
    this.btnOpenCamera = btnOpenCamera;
    this.drawerLayout = drawerLayout;
    this.drawerMenuContainer = drawerMenuContainer;
    this.drawerPanel = drawerPanel;
    this.emptyState = emptyState;
    this.firstSetupOverlay = firstSetupOverlay;
    this.headerBar = headerBar;
    this.headerSpacer = headerSpacer;
    this.imageHero = imageHero;
    this.imageLogo = imageLogo;
    this.progress = progress;
    this.recyclerBooks = recyclerBooks;
    this.subscriptionBlockedOverlay = subscriptionBlockedOverlay;
    this.textHeroSubtitle = textHeroSubtitle;
    this.textHeroTitle = textHeroTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means default layout params and no attachment, so the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. A non-null parent only lends layout params to the
    // root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The labelled block collects every lookup failure into the single throw after it. The return
    // inside the block is the only way out on success.
    missingId: {
      id = R.id.btnBooks;
      MaterialButton btnBooks = ViewBindings.findChildViewById(rootView, id);
      if (btnBooks == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnOpenCamera;
      MaterialButton btnOpenCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCamera == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is taken by casting rather than by lookup, and id
      // keeps its previous value. A root that is not a DrawerLayout throws ClassCastException
      // here, before any later view is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerMenuContainer;
      LinearLayout drawerMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenuContainer == null) {
        break missingId;
      }

      id = R.id.drawerPanel;
      LinearLayout drawerPanel = ViewBindings.findChildViewById(rootView, id);
      if (drawerPanel == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.firstSetupOverlay;
      // Looked up as a plain View because it is only the root handed to the nested binding on the
      // next step. Here the code checks only that it is present.
      View firstSetupOverlay = ViewBindings.findChildViewById(rootView, id);
      if (firstSetupOverlay == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If it throws, headerBar and every view
      // after it are never searched.
      OverlayFirstSetupBinding binding_firstSetupOverlay = OverlayFirstSetupBinding.bind(firstSetupOverlay);

      id = R.id.headerBar;
      ConstraintLayout headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.headerSpacer;
      View headerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerSpacer == null) {
        break missingId;
      }

      id = R.id.imageHero;
      ImageView imageHero = ViewBindings.findChildViewById(rootView, id);
      if (imageHero == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerBooks;
      RecyclerView recyclerBooks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBooks == null) {
        break missingId;
      }

      id = R.id.subscriptionBlockedOverlay;
      View subscriptionBlockedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBlockedOverlay == null) {
        break missingId;
      }
      // The second overlay is bound at this point in the order, so any failure from it comes after
      // the header, hero and list views have been found.
      OverlaySubscriptionBlockedBinding binding_subscriptionBlockedOverlay = OverlaySubscriptionBlockedBinding.bind(subscriptionBlockedOverlay);

      id = R.id.textHeroSubtitle;
      TextView textHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.textHeroTitle;
      TextView textHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeroTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so the root and drawerLayout fields end
      // up as the same object.
      return new ActivityMainBinding((DrawerLayout) rootView, btnBooks, btnMenu, btnOpenCamera,
          drawerLayout, drawerMenuContainer, drawerPanel, emptyState, binding_firstSetupOverlay,
          headerBar, headerSpacer, imageHero, imageLogo, progress, recyclerBooks,
          binding_subscriptionBlockedOverlay, textHeroSubtitle, textHeroTitle);
    }
    // Example: if every view through emptyState exists but firstSetupOverlay does not, id is
    // R.id.firstSetupOverlay, neither nested bind runs, and that name appears in the message. The
    // local missingId does not clash with the label, because Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the navigation menu layout: a back button, the app bar container, the menu list and the
 * toolbar under a LinearLayout root. Both inflate overloads hand the new root to bind, which
 * checks the four children in order and throws a NullPointerException naming the first absent id.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galroro.nocardvpn.R;

public final class ActivityNavMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppBarLayout containerToolbar;

  @NonNull
  public final RecyclerView navMenuRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only by bind once all four lookups have returned non-null views.
   */
  private ActivityNavMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull AppBarLayout containerToolbar, @NonNull RecyclerView navMenuRecyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.containerToolbar = containerToolbar;
    this.navMenuRecyclerView = navMenuRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view to parent only when requested; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_nav_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavMenuBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The id here is container_toolbar in snake case, although the field is containerToolbar.
      id = R.id.container_toolbar;
      AppBarLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.navMenuRecyclerView;
      RecyclerView navMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (navMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // No field aliases the root; the LinearLayout cast happens only here, after every child
      // check, so a root of another type fails with ClassCastException instead of the missing-view
      // error.
      return new ActivityNavMenuBinding((LinearLayout) rootView, backBtn, containerToolbar,
          navMenuRecyclerView, toolbar);
    }
    // Reached only through break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

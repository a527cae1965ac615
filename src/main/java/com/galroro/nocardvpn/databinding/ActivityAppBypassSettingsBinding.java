/*
 * Holds typed references to the views of the app bypass settings layout, built either by inflating
 * that layout or by binding an already inflated root. Both inflate paths end in bind, which looks
 * up every child by id, throws on the first one absent and only then constructs the holder, so a
 * returned binding never has a null field.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galroro.nocardvpn.R;

public final class ActivityAppBypassSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView appInfoRecyclerView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout blockingOverlay;

  @NonNull
  public final AppBarLayout containerToolbar;

  @NonNull
  public final TextView nameApp;

  @NonNull
  public final FrameLayout pageServer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, after every lookup has succeeded; pageServer is given the
   * same object as rootView.
   */
  private ActivityAppBypassSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView appInfoRecyclerView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout blockingOverlay, @NonNull AppBarLayout containerToolbar,
      @NonNull TextView nameApp, @NonNull FrameLayout pageServer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appInfoRecyclerView = appInfoRecyclerView;
    this.backBtn = backBtn;
    this.blockingOverlay = blockingOverlay;
    this.containerToolbar = containerToolbar;
    this.nameApp = nameApp;
    this.pageServer = pageServer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBypassSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBypassSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params without attaching;
    // attaching is done below on request. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_app_bypass_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBypassSettingsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.appInfoRecyclerView;
      // findChildViewById searches the root's descendants, so each id must sit below the root, not
      // on it.
      RecyclerView appInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.blockingOverlay;
      ConstraintLayout blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.containerToolbar;
      AppBarLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.nameApp;
      TextView nameApp = ViewBindings.findChildViewById(rootView, id);
      if (nameApp == null) {
        break missingId;
      }

      // pageServer is the root itself rather than a child, so no lookup is made; this cast throws
      // ClassCastException if the root is not a FrameLayout, before toolbar is checked.
      FrameLayout pageServer = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAppBypassSettingsBinding((FrameLayout) rootView, appInfoRecyclerView,
          backBtn, blockingOverlay, containerToolbar, nameApp, pageServer, toolbar);
    }
    // getResourceName gives a full package:type/entry name, so a missing back button yields a
    // message ending in :id/backBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

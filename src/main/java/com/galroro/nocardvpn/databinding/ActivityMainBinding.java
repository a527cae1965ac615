/*
 * Gives typed access to the main screen layout's views: banner and fragment containers, two image
 * buttons and the toolbar. Inflation always flows into bind, which resolves each child by id in a
 * fixed order and throws a NullPointerException naming the first id not found, so callers either
 * receive a fully populated binding or none at all.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final AppCompatImageView breadcrumbButton;

  @NonNull
  public final FrameLayout containerHomeFragment;

  @NonNull
  public final FrameLayout containerLottieFragment;

  @NonNull
  public final FrameLayout mainParent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView vip;

  /**
   * Reached only from bind; rootView and mainParent arrive as the same FrameLayout instance.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerAdContainer, @NonNull AppCompatImageView breadcrumbButton,
      @NonNull FrameLayout containerHomeFragment, @NonNull FrameLayout containerLottieFragment,
      @NonNull FrameLayout mainParent, @NonNull Toolbar toolbar, @NonNull AppCompatImageView vip) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.breadcrumbButton = breadcrumbButton;
    this.containerHomeFragment = containerHomeFragment;
    this.containerLottieFragment = containerLottieFragment;
    this.mainParent = mainParent;
    this.toolbar = toolbar;
    this.vip = vip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards only when attachToParent is set, which
    // needs a non-null parent; the single-argument overload passes null and false, so its root has
    // no parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // Lookups run in this order, so if both the banner container and the toolbar are absent the
      // error names banner_ad_container.
      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.breadcrumbButton;
      AppCompatImageView breadcrumbButton = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbButton == null) {
        break missingId;
      }

      id = R.id.container_home_fragment;
      FrameLayout containerHomeFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerHomeFragment == null) {
        break missingId;
      }

      id = R.id.container_lottie_fragment;
      FrameLayout containerLottieFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerLottieFragment == null) {
        break missingId;
      }

      // mainParent aliases the root instead of being looked up; a root that is not a FrameLayout
      // fails here with ClassCastException, before the toolbar and vip checks.
      FrameLayout mainParent = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vip;
      AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, bannerAdContainer, breadcrumbButton,
          containerHomeFragment, containerLottieFragment, mainParent, toolbar, vip);
    }
    // id still holds the value of the failing step when break leaves the labeled block, which is
    // why it is declared outside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

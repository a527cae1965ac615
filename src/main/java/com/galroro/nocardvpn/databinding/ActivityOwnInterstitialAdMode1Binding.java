/*
 * Holds typed references to the nineteen child views of the activity_own_interstitial_ad_mode_1
 * layout, covering close controls, countdown, content image, app icon, headline, rating, download
 * count, store badge and install button, plus a root field. Inflation always ends in bind, which
 * walks the ids in one fixed order, breaks out at the first one not found and throws a
 * NullPointerException naming it. The constructor runs only after every lookup succeeds, so a
 * returned binding holds no null view, and its root field is the very object getRoot returns.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.galroro.nocardvpn.R;

public final class ActivityOwnInterstitialAdMode1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView adClose;

  @NonNull
  public final AppCompatImageView adCloseBackground;

  @NonNull
  public final ShapeableImageView adContent;

  @NonNull
  public final AppCompatTextView adCountDown;

  /**
   * adDivider is typed as plain View, so only the id has to match, not the widget class.
   */
  @NonNull
  public final View adDivider;

  @NonNull
  public final AppCompatImageView adDownload;

  @NonNull
  public final AppCompatTextView adDownloadNum;

  @NonNull
  public final AppCompatTextView adHeadLine;

  @NonNull
  public final ShapeableImageView adIcon;

  @NonNull
  public final AppCompatButton adInstall;

  @NonNull
  public final AppCompatTextView adIntroduction;

  @NonNull
  public final AppCompatImageView adPeople;

  @NonNull
  public final AppCompatTextView adRateCount;

  @NonNull
  public final AppCompatTextView adSecondLine;

  @NonNull
  public final AppCompatImageView adStar;

  @NonNull
  public final AppCompatTextView adStarRate;

  @NonNull
  public final ShapeableImageView adStoreIcon;

  @NonNull
  public final AppCompatTextView adStoreLabel;

  @NonNull
  public final AppCompatImageView adSymbol;

  /**
   * root refers to the same ConstraintLayout as rootView; bind assigns it from the root rather
   * than looking it up among the children.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Receives the root twice, as rootView and as root, plus the nineteen child views in the order
   * bind resolved them; bind is the only caller.
   */
  private ActivityOwnInterstitialAdMode1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView adClose, @NonNull AppCompatImageView adCloseBackground,
      @NonNull ShapeableImageView adContent, @NonNull AppCompatTextView adCountDown,
      @NonNull View adDivider, @NonNull AppCompatImageView adDownload,
      @NonNull AppCompatTextView adDownloadNum, @NonNull AppCompatTextView adHeadLine,
      @NonNull ShapeableImageView adIcon, @NonNull AppCompatButton adInstall,
      @NonNull AppCompatTextView adIntroduction, @NonNull AppCompatImageView adPeople,
      @NonNull AppCompatTextView adRateCount, @NonNull AppCompatTextView adSecondLine,
      @NonNull AppCompatImageView adStar, @NonNull AppCompatTextView adStarRate,
      @NonNull ShapeableImageView adStoreIcon, @NonNull AppCompatTextView adStoreLabel,
      @NonNull AppCompatImageView adSymbol, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.adClose = adClose;
    this.adCloseBackground = adCloseBackground;
    this.adContent = adContent;
    this.adCountDown = adCountDown;
    this.adDivider = adDivider;
    this.adDownload = adDownload;
    this.adDownloadNum = adDownloadNum;
    this.adHeadLine = adHeadLine;
    this.adIcon = adIcon;
    this.adInstall = adInstall;
    this.adIntroduction = adIntroduction;
    this.adPeople = adPeople;
    this.adRateCount = adRateCount;
    this.adSecondLine = adSecondLine;
    this.adStar = adStar;
    this.adStarRate = adStarRate;
    this.adStoreIcon = adStoreIcon;
    this.adStoreLabel = adStoreLabel;
    this.adSymbol = adSymbol;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the private rootView, which is the same instance exposed through the public root
    // field.
    return rootView;
  }

  @NonNull
  public static ActivityOwnInterstitialAdMode1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is left without a parent and its XML layout
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOwnInterstitialAdMode1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the view is attached by addView below,
    // and only if attachToParent is true, which also requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_own_interstitial_ad_mode_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOwnInterstitialAdMode1Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // Each step sets id before its lookup so that a break leaves id pointing at the view that
      // was absent.
      id = R.id.ad_close;
      AppCompatImageView adClose = ViewBindings.findChildViewById(rootView, id);
      if (adClose == null) {
        break missingId;
      }

      id = R.id.ad_close_background;
      AppCompatImageView adCloseBackground = ViewBindings.findChildViewById(rootView, id);
      if (adCloseBackground == null) {
        break missingId;
      }

      id = R.id.ad_content;
      // A view found under this id but of another class fails at this assignment with
      // ClassCastException, not with the missing-view error.
      ShapeableImageView adContent = ViewBindings.findChildViewById(rootView, id);
      if (adContent == null) {
        break missingId;
      }

      id = R.id.ad_count_down;
      AppCompatTextView adCountDown = ViewBindings.findChildViewById(rootView, id);
      if (adCountDown == null) {
        break missingId;
      }

      id = R.id.ad_divider;
      View adDivider = ViewBindings.findChildViewById(rootView, id);
      if (adDivider == null) {
        break missingId;
      }

      id = R.id.ad_download;
      AppCompatImageView adDownload = ViewBindings.findChildViewById(rootView, id);
      if (adDownload == null) {
        break missingId;
      }

      id = R.id.ad_download_num;
      AppCompatTextView adDownloadNum = ViewBindings.findChildViewById(rootView, id);
      if (adDownloadNum == null) {
        break missingId;
      }

      id = R.id.ad_head_line;
      AppCompatTextView adHeadLine = ViewBindings.findChildViewById(rootView, id);
      if (adHeadLine == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ShapeableImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_install;
      // If every id before ad_install is found but ad_install is missing, the message names
      // ad_install and the nine ids after it are never checked.
      AppCompatButton adInstall = ViewBindings.findChildViewById(rootView, id);
      if (adInstall == null) {
        break missingId;
      }

      id = R.id.ad_introduction;
      AppCompatTextView adIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (adIntroduction == null) {
        break missingId;
      }

      id = R.id.ad_people;
      AppCompatImageView adPeople = ViewBindings.findChildViewById(rootView, id);
      if (adPeople == null) {
        break missingId;
      }

      id = R.id.ad_rate_count;
      AppCompatTextView adRateCount = ViewBindings.findChildViewById(rootView, id);
      if (adRateCount == null) {
        break missingId;
      }

      id = R.id.ad_second_line;
      AppCompatTextView adSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (adSecondLine == null) {
        break missingId;
      }

      id = R.id.ad_star;
      AppCompatImageView adStar = ViewBindings.findChildViewById(rootView, id);
      if (adStar == null) {
        break missingId;
      }

      id = R.id.ad_star_rate;
      AppCompatTextView adStarRate = ViewBindings.findChildViewById(rootView, id);
      if (adStarRate == null) {
        break missingId;
      }

      id = R.id.ad_store_icon;
      ShapeableImageView adStoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (adStoreIcon == null) {
        break missingId;
      }

      id = R.id.ad_store_label;
      AppCompatTextView adStoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (adStoreLabel == null) {
        break missingId;
      }

      id = R.id.ad_symbol;
      // ad_symbol is the last child checked; once it is found no further lookup can reach the
      // error path below.
      AppCompatImageView adSymbol = ViewBindings.findChildViewById(rootView, id);
      if (adSymbol == null) {
        break missingId;
      }

      // The root is cast here rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException after all nineteen lookups have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The first and last arguments are the same root object.
      return new ActivityOwnInterstitialAdMode1Binding((ConstraintLayout) rootView, adClose,
          adCloseBackground, adContent, adCountDown, adDivider, adDownload, adDownloadNum,
          adHeadLine, adIcon, adInstall, adIntroduction, adPeople, adRateCount, adSecondLine,
          adStar, adStarRate, adStoreIcon, adStoreLabel, adSymbol, root);
    }
    // getResourceName returns a package:type/entry name, so for the ad_install case above the
    // message ends in :id/ad_install.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

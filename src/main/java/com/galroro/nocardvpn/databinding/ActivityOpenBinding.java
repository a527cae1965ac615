/*
 * Wraps the open screen's views: a close button, a countdown text over a background view, a target
 * label and two Fresco image views. bind resolves all six children from the ConstraintLayout root
 * in declaration order and throws a NullPointerException naming the first missing id, so a
 * returned binding has every field set.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galroro.nocardvpn.R;

public final class ActivityOpenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView openClose;

  @NonNull
  public final AppCompatTextView openCountDown;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View openCountDownBackground;

  @NonNull
  public final SimpleDraweeView openSummaryImg;

  @NonNull
  public final AppCompatTextView openTarget;

  @NonNull
  public final SimpleDraweeView openTopImg;

  /**
   * Invoked only from bind after each of the six children was found.
   */
  private ActivityOpenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView openClose, @NonNull AppCompatTextView openCountDown,
      @NonNull View openCountDownBackground, @NonNull SimpleDraweeView openSummaryImg,
      @NonNull AppCompatTextView openTarget, @NonNull SimpleDraweeView openTopImg) {
    this.rootView = rootView;
    this.openClose = openClose;
    this.openCountDown = openCountDown;
    this.openCountDownBackground = openCountDownBackground;
    this.openSummaryImg = openSummaryImg;
    this.openTarget = openTarget;
    this.openTopImg = openTopImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView runs only for attachToParent true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.open_close;
      AppCompatImageView openClose = ViewBindings.findChildViewById(rootView, id);
      if (openClose == null) {
        break missingId;
      }

      // If open_close exists but open_count_down is missing, this step breaks out and the message
      // names open_count_down; later ids are not checked.
      id = R.id.open_count_down;
      AppCompatTextView openCountDown = ViewBindings.findChildViewById(rootView, id);
      if (openCountDown == null) {
        break missingId;
      }

      id = R.id.open_count_down_background;
      View openCountDownBackground = ViewBindings.findChildViewById(rootView, id);
      if (openCountDownBackground == null) {
        break missingId;
      }

      id = R.id.open_summary_img;
      // findChildViewById returns the found view cast to the declared type, so a view with this id
      // that is not a SimpleDraweeView throws ClassCastException at this assignment rather than
      // being reported as missing.
      SimpleDraweeView openSummaryImg = ViewBindings.findChildViewById(rootView, id);
      if (openSummaryImg == null) {
        break missingId;
      }

      id = R.id.open_target;
      AppCompatTextView openTarget = ViewBindings.findChildViewById(rootView, id);
      if (openTarget == null) {
        break missingId;
      }

      id = R.id.open_top_img;
      SimpleDraweeView openTopImg = ViewBindings.findChildViewById(rootView, id);
      if (openTopImg == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups succeed, and no field other than
      // rootView refers to the root.
      return new ActivityOpenBinding((ConstraintLayout) rootView, openClose, openCountDown,
          openCountDownBackground, openSummaryImg, openTarget, openTopImg);
    }
    // Only reached by break; id names the step that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

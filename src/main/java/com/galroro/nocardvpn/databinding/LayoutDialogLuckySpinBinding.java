/*
 * Wraps the lucky-spin dialog layout: a ConstraintLayout root holding the app's LuckySpin2 view
 * and a title image. Both inflate overloads end in bind. bind requires both children and throws
 * NullPointerException naming the first missing id.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;
import com.galroro.nocardvpn.ui.view.LuckySpin2;

public final class LayoutDialogLuckySpinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout element with this id must be a LuckySpin2 or a subclass of it. The generic lookup
   * result is cast on assignment, so any other class throws ClassCastException inside bind.
   */
  @NonNull
  public final LuckySpin2 luckySpinPan;

  @NonNull
  public final AppCompatImageView luckyTitle;

  private LayoutDialogLuckySpinBinding(@NonNull ConstraintLayout rootView,
      @NonNull LuckySpin2 luckySpinPan, @NonNull AppCompatImageView luckyTitle) {
    this.rootView = rootView;
    this.luckySpinPan = luckySpinPan;
    this.luckyTitle = luckyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLuckySpinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the parent only supplies layout parameters, then calls addView. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static LayoutDialogLuckySpinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_lucky_spin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLuckySpinBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each search, so a break leaves it at the view that was not found.
    missingId: {
      id = R.id.luckySpinPan;
      LuckySpin2 luckySpinPan = ViewBindings.findChildViewById(rootView, id);
      if (luckySpinPan == null) {
        break missingId;
      }

      id = R.id.lucky_title;
      AppCompatImageView luckyTitle = ViewBindings.findChildViewById(rootView, id);
      if (luckyTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDialogLuckySpinBinding((ConstraintLayout) rootView, luckySpinPan,
          luckyTitle);
    }
    // Turns the failed id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

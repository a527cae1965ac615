/*
 * Wraps the loading dialog layout: a ConstraintLayout root with a description text, a Fresco
 * SimpleDraweeView, a static image and a ProgressBar. Only the three-argument inflate is offered,
 * so callers always pass a parent, which may be null, and an attach flag. inflate hands the view
 * to bind, which requires all four children and throws NullPointerException naming the first id
 * missing.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galroro.nocardvpn.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * A Fresco SimpleDraweeView. bind only checks that a view of this class exists under the icon
   * id.
   */
  @NonNull
  public final SimpleDraweeView icon;

  @NonNull
  public final AppCompatImageView iconStatic;

  @NonNull
  public final ProgressBar progressBar;

  private LoadingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull SimpleDraweeView icon, @NonNull AppCompatImageView iconStatic,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.desc = desc;
    this.icon = icon;
    this.iconStatic = iconStatic;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached so the parent only supplies layout parameters, then calls addView. A null
   * parent works only with attachToParent false.
   */
  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each search in the order desc, icon, icon_static, progressBar, so a break
    // leaves it at the first view missing.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      SimpleDraweeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_static;
      AppCompatImageView iconStatic = ViewBindings.findChildViewById(rootView, id);
      if (iconStatic == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LoadingDialogBinding((ConstraintLayout) rootView, desc, icon, iconStatic,
          progressBar);
    }
    // Turns the failed id into its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

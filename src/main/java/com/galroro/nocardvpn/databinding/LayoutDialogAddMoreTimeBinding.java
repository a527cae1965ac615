/*
 * Wraps the add-more-time dialog layout, giving callers its root ConstraintLayout and four child
 * views as typed fields. Both inflate overloads end in bind, and a view that is already inflated
 * can be passed to bind directly. bind finds every child by id before it builds the object. So a
 * returned instance always holds non-null views, and a missing id fails at once with a
 * NullPointerException that names it.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;

public final class LayoutDialogAddMoreTimeBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns the concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addTimeContent;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final TextView btnLater;

  @NonNull
  public final AppCompatImageView topIv;

  private LayoutDialogAddMoreTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addTimeContent, @NonNull AppCompatButton btnConfirm,
      @NonNull TextView btnLater, @NonNull AppCompatImageView topIv) {
    this.rootView = rootView;
    this.addTimeContent = addTimeContent;
    this.btnConfirm = btnConfirm;
    this.btnLater = btnLater;
    this.topIv = topIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAddMoreTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout parameters.
   * Attaching is then done by addView, which needs a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static LayoutDialogAddMoreTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_add_more_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAddMoreTimeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_time_content;
      ConstraintLayout addTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (addTimeContent == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_later;
      TextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.top_iv;
      AppCompatImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new LayoutDialogAddMoreTimeBinding((ConstraintLayout) rootView, addTimeContent,
          btnConfirm, btnLater, topIv);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns that id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

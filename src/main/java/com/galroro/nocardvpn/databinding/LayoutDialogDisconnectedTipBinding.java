/*
 * Wraps the disconnect-tip dialog layout. Its root is a RelativeLayout holding two buttons, a
 * LinearLayout content area, a FrameLayout for a native ad and two text views. Both inflate
 * overloads end in bind, which finds all six children by id in a fixed order. It throws
 * NullPointerException naming the first one that is missing, so an instance exists only when every
 * field is non-null.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;

public final class LayoutDialogDisconnectedTipBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that class rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final LinearLayout disconnectContent;

  /**
   * Required like the others. Only the container's presence is checked, so an empty FrameLayout
   * still satisfies bind.
   */
  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private LayoutDialogDisconnectedTipBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnNegative,
      @NonNull LinearLayout disconnectContent, @NonNull FrameLayout nativeAdContainer,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnNegative = btnNegative;
    this.disconnectContent = disconnectContent;
    this.nativeAdContainer = nativeAdContainer;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogDisconnectedTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the parent only supplies layout parameters, then added by
   * addView. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static LayoutDialogDisconnectedTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_disconnected_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDisconnectedTipBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each search, so a break leaves it at the failed view. For example, a
    // missing btn_negative is reported even when tv_message is also absent, because checking stops
    // at the first miss.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.disconnect_content;
      LinearLayout disconnectContent = ViewBindings.findChildViewById(rootView, id);
      if (disconnectContent == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new LayoutDialogDisconnectedTipBinding((RelativeLayout) rootView, btnConfirm,
          btnNegative, disconnectContent, nativeAdContainer, tvMessage, tvTitle);
    }
    // Converts the failed id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

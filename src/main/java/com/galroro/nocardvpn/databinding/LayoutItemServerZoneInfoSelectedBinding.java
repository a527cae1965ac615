/*
 * Wraps one selected server-zone list item. It holds a LinearLayout root with a divider, a flag
 * image, a selected marker, a signal-strength image, and country and zone name texts. There is no
 * inflate method, so the caller supplies an inflated view to bind. bind finds all six children in
 * a fixed order. It returns an instance only when every one is found, and otherwise throws
 * NullPointerException naming the first id that is missing.
 */
package com.galroro.nocardvpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.galroro.nocardvpn.R;

public final class LayoutItemServerZoneInfoSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * A Material ShapeableImageView, so the layout element with this id must be that class or a
   * subclass. Any other class throws ClassCastException during bind.
   */
  @NonNull
  public final ShapeableImageView icRegionFlag;

  @NonNull
  public final ImageView icSelected;

  @NonNull
  public final ImageView imageViewSignalStrength;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvZoneName;

  private LayoutItemServerZoneInfoSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ShapeableImageView icRegionFlag,
      @NonNull ImageView icSelected, @NonNull ImageView imageViewSignalStrength,
      @NonNull TextView tvCountryName, @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.divider = divider;
    this.icRegionFlag = icRegionFlag;
    this.icSelected = icSelected;
    this.imageViewSignalStrength = imageViewSignalStrength;
    this.tvCountryName = tvCountryName;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root passed in must be the item's own root view, because the children are searched for
   * beneath it.
   */
  @NonNull
  public static LayoutItemServerZoneInfoSelectedBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each search, so a break leaves it at the failed view. For example, a
    // missing tvCountryName is reported even if tvZoneName is also absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icRegionFlag;
      ShapeableImageView icRegionFlag = ViewBindings.findChildViewById(rootView, id);
      if (icRegionFlag == null) {
        break missingId;
      }

      id = R.id.icSelected;
      ImageView icSelected = ViewBindings.findChildViewById(rootView, id);
      if (icSelected == null) {
        break missingId;
      }

      id = R.id.imageViewSignalStrength;
      ImageView imageViewSignalStrength = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSignalStrength == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvZoneName;
      TextView tvZoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new LayoutItemServerZoneInfoSelectedBinding((LinearLayout) rootView, divider,
          icRegionFlag, icSelected, imageViewSignalStrength, tvCountryName, tvZoneName);
    }
    // Turns the failed id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

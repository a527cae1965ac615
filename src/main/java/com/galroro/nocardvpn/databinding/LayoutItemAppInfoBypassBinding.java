/*
 * Wraps one app-bypass list item: a LinearLayout root with an icon, a name, a toggle button and a
 * divider. There is no inflate method here. The caller inflates the layout and passes the view to
 * bind, which finds all four children. bind throws NullPointerException naming the first id it
 * cannot find.
 */
package com.galroro.nocardvpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;

public final class LayoutItemAppInfoBypassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ToggleButton bypassBtn;

  /**
   * Typed as plain View, so any view class with the itemDivider id satisfies the lookup.
   */
  @NonNull
  public final View itemDivider;

  private LayoutItemAppInfoBypassBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull ToggleButton bypassBtn,
      @NonNull View itemDivider) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.bypassBtn = bypassBtn;
    this.itemDivider = itemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAppInfoBypassBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each search in the order icon, name, toggle, divider, so a break leaves it
    // at the first view missing.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.bypassBtn;
      ToggleButton bypassBtn = ViewBindings.findChildViewById(rootView, id);
      if (bypassBtn == null) {
        break missingId;
      }

      id = R.id.itemDivider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed in has a LinearLayout root.
      return new LayoutItemAppInfoBypassBinding((LinearLayout) rootView, appIcon, appName,
          bypassBtn, itemDivider);
    }
    // Turns the failed id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

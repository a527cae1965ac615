/*
 * Binds a layout rooted at a RelativeLayout holding two required ImageViews. bind throws with the
 * missing id's resource name if either image is absent. The class offers only bind and is reached
 * when a parent binding wraps an included view, as FragmentHomeDisconnectedBinding does.
 */
package com.galroro.nocardvpn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;

public final class LayoutBrowserEntranceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivUpLight;

  @NonNull
  public final RelativeLayout rootEntrance;

  private LayoutBrowserEntranceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLock,
      @NonNull ImageView ivUpLight, @NonNull RelativeLayout rootEntrance) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivUpLight = ivUpLight;
    this.rootEntrance = rootEntrance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrowserEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_up_light;
      ImageView ivUpLight = ViewBindings.findChildViewById(rootView, id);
      if (ivUpLight == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so rootEntrance is taken by casting
      // rootView and is the same object as the rootView field.
      RelativeLayout rootEntrance = (RelativeLayout) rootView;

      return new LayoutBrowserEntranceBinding((RelativeLayout) rootView, ivLock, ivUpLight,
          rootEntrance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the views of the fragment_lottie layout to typed fields. inflate builds the layout
 * without attaching it, adds it to the parent when asked, and passes it to bind. bind looks up
 * each required child id in turn and either builds the binding or throws an exception that names
 * the first id it could not find. The fields are set once in the private constructor, so a binding
 * exists only when every view was found.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galroro.nocardvpn.R;

/**
 * Holds typed references to the views of fragment_lottie; the root must be a LinearLayout.
 */
public final class FragmentLottieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerServerRegion;

  @NonNull
  public final LinearLayout containerTimer;

  /**
   * Typed as a plain View, so any view class can carry the divider_a id, unlike divider_b, which
   * must be an ImageView.
   */
  @NonNull
  public final View dividerA;

  @NonNull
  public final ImageView dividerB;

  @NonNull
  public final ImageView ivZoneFlag;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvZoneName;

  private FragmentLottieBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerServerRegion, @NonNull LinearLayout containerTimer,
      @NonNull View dividerA, @NonNull ImageView dividerB, @NonNull ImageView ivZoneFlag,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView tvHour,
      @NonNull TextView tvMinute, @NonNull TextView tvSecond, @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.containerServerRegion = containerServerRegion;
    this.containerTimer = containerTimer;
    this.dividerA = dividerA;
    this.dividerB = dividerB;
    this.ivZoneFlag = ivZoneFlag;
    this.lottieAnimationView = lottieAnimationView;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvSecond = tvSecond;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout, a narrower type than the View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static FragmentLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself while the parent still
    // supplies layout params. The root is then added by hand, so passing attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLottieBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block to the single error path below.
    // Because id always holds the id last tried, the message names the first missing view.
    missingId: {
      id = R.id.container_server_region;
      // findChildViewById searches the descendants of rootView, not rootView itself. If the view
      // under an id has a different class, the assignment fails with a ClassCastException.
      LinearLayout containerServerRegion = ViewBindings.findChildViewById(rootView, id);
      if (containerServerRegion == null) {
        break missingId;
      }

      id = R.id.container_timer;
      LinearLayout containerTimer = ViewBindings.findChildViewById(rootView, id);
      if (containerTimer == null) {
        break missingId;
      }

      id = R.id.divider_a;
      View dividerA = ViewBindings.findChildViewById(rootView, id);
      if (dividerA == null) {
        break missingId;
      }

      id = R.id.divider_b;
      ImageView dividerB = ViewBindings.findChildViewById(rootView, id);
      if (dividerB == null) {
        break missingId;
      }

      id = R.id.ivZoneFlag;
      ImageView ivZoneFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivZoneFlag == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tvHour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tvZoneName;
      TextView tvZoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvZoneName == null) {
        break missingId;
      }

      return new FragmentLottieBinding((LinearLayout) rootView, containerServerRegion,
          containerTimer, dividerA, dividerB, ivZoneFlag, lottieAnimationView, tvHour, tvMinute,
          tvSecond, tvZoneName);
    }
    // getResourceName gives the full package:type/name form of the id for the message. It throws
    // Resources.NotFoundException if the id does not resolve in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

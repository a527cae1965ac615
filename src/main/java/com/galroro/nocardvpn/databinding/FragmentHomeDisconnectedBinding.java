/*
 * Holds typed references to the views of the fragment_home_disconnected layout so callers skip
 * repeated id lookups. inflate builds the view tree, attaches it to the parent only if asked, and
 * hands the root to bind. bind looks up each child by id in a fixed order and stops at the first
 * required view that is absent, throwing with that id's resource name. Otherwise it passes all
 * views to the private constructor. Two members may be null: the hand image and the browser
 * entrance, which is wrapped in its own nested binding when present.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galroro.nocardvpn.R;

/**
 * Instances come only from inflate or bind, since the constructor is private, and every field is
 * final and set once.
 */
public final class FragmentHomeDisconnectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnConnect;

  @NonNull
  public final AppCompatTextView btnConnectTitle;

  @NonNull
  public final LinearLayout connErrorTip;

  @NonNull
  public final View progress;

  @NonNull
  public final View progressCover;

  /**
   * Null when the layout holds no view with this id, because bind looks it up without a check;
   * callers must test it before use.
   */
  @Nullable
  public final SimpleDraweeView tapToConnectHand;

  /**
   * Null when no view_browser_entrance is found; otherwise a nested binding whose own bind has
   * already required its two image views.
   */
  @Nullable
  public final LayoutBrowserEntranceBinding viewBrowserEntrance;

  private FragmentHomeDisconnectedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnConnect, @NonNull AppCompatTextView btnConnectTitle,
      @NonNull LinearLayout connErrorTip, @NonNull View progress, @NonNull View progressCover,
      @Nullable SimpleDraweeView tapToConnectHand,
      @Nullable LayoutBrowserEntranceBinding viewBrowserEntrance) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnConnectTitle = btnConnectTitle;
    this.connErrorTip = connErrorTip;
    this.progress = progress;
    this.progressCover = progressCover;
    this.tapToConnectHand = tapToConnectHand;
    this.viewBrowserEntrance = viewBrowserEntrance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets matching layout params, with attachment always false, so
    // the call returns the root itself rather than the parent and the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.fragment_home_disconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnConnect;
      AppCompatButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnConnect_title;
      AppCompatTextView btnConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectTitle == null) {
        break missingId;
      }

      id = R.id.connErrorTip;
      LinearLayout connErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (connErrorTip == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_cover;
      View progressCover = ViewBindings.findChildViewById(rootView, id);
      if (progressCover == null) {
        break missingId;
      }

      // Optional lookups: id is still updated, but no break follows, so a miss leaves null here
      // instead of throwing.
      id = R.id.tap_to_connect_hand;
      SimpleDraweeView tapToConnectHand = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view_browser_entrance;
      View viewBrowserEntrance = ViewBindings.findChildViewById(rootView, id);
      LayoutBrowserEntranceBinding binding_viewBrowserEntrance;
      if (viewBrowserEntrance != null) {
        binding_viewBrowserEntrance = LayoutBrowserEntranceBinding.bind(viewBrowserEntrance);
      } else {
        binding_viewBrowserEntrance = null;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type raises
      // ClassCastException.
      return new FragmentHomeDisconnectedBinding((LinearLayout) rootView, btnConnect,
          btnConnectTitle, connErrorTip, progress, progressCover, tapToConnectHand,
          binding_viewBrowserEntrance);
    }
    // Reached only through a break, so id holds the first required id found absent; a missing
    // connErrorTip, for example, gives a message ending in id/connErrorTip, since getResourceName
    // returns package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_main_card layout, whose root is a ConstraintLayout, in typed references to
 * its views. These are two parallel sets named connected and disconnect, plus hour, minute and
 * second text views with their separators. The one-argument inflate delegates to the
 * three-argument form with no parent, and that form inflates the tree, attaches it only on request
 * and calls bind. bind resolves ids in declaration order and leaves its labelled block at the
 * first required view that is absent, then throws with that view's resource name. Two views are
 * optional and may stay null.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.galroro.nocardvpn.R;

/**
 * Every field is final and public for direct reads and is filled once by the private constructor
 * from bind's lookups.
 */
public final class FragmentMainCardBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it already typed as ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of five required time text views, together with hourMinuteSpit, minute, minuteSecondSpit
   * and second; bind throws if any of them is absent.
   */
  @NonNull
  public final AppCompatTextView hour;

  @NonNull
  public final AppCompatTextView hourMinuteSpit;

  /**
   * Null when the layout lacks this view; unlike the required fields, bind never checks it.
   */
  @Nullable
  public final View mainCarDisconnectServerRegionIconDivider;

  /**
   * This and mainCardBagDisconnectBackground are required images; if either is absent, bind throws
   * before any connected or disconnect container is searched.
   */
  @NonNull
  public final AppCompatImageView mainCardBagConnectedBackground;

  @NonNull
  public final AppCompatImageView mainCardBagDisconnectBackground;

  @NonNull
  public final ConstraintLayout mainCardConnected;

  @NonNull
  public final ConstraintLayout mainCardConnectedBag;

  /**
   * Present only on the connected side: bind has no matching shadow lookup for the disconnect
   * views.
   */
  @NonNull
  public final AppCompatImageView mainCardConnectedBagShadow;

  @NonNull
  public final AppCompatImageView mainCardConnectedContent;

  /**
   * A ConstraintLayout Group: setting its visibility applies the same visibility to every view the
   * layout lists in it, so one call can show or hide all of them together.
   */
  @NonNull
  public final Group mainCardConnectedGroup;

  @NonNull
  public final AppCompatImageView mainCardConnectedInduction;

  @NonNull
  public final AppCompatImageView mainCardConnectedLogo;

  @NonNull
  public final ConstraintLayout mainCardConnectedServer;

  /**
   * A ConstraintLayout Barrier takes the outermost edge of the views it references, so views
   * constrained to it move with whichever referenced view is largest; it draws nothing.
   */
  @NonNull
  public final Barrier mainCardConnectedServerBarrier;

  /**
   * Required on the connected side only; the disconnect set has no indicator field.
   */
  @NonNull
  public final AppCompatImageView mainCardConnectedServerIndicator;

  @NonNull
  public final AppCompatTextView mainCardConnectedServerRegionDesc;

  /**
   * A material ShapeableImageView, which clips what it draws to its shape appearance from the
   * layout.
   */
  @NonNull
  public final ShapeableImageView mainCardConnectedServerRegionIcon;

  @NonNull
  public final AppCompatTextView mainCardConnectedServerRegionName;

  @NonNull
  public final AppCompatTextView mainCardConnectedState;

  /**
   * Null when the layout lacks this view, because bind reads it without a null check.
   */
  @Nullable
  public final ConstraintLayout mainCardConnectedTimeGroup;

  @NonNull
  public final ConstraintLayout mainCardConnectedTotal;

  @NonNull
  public final ConstraintLayout mainCardDisconnect;

  @NonNull
  public final ConstraintLayout mainCardDisconnectBag;

  @NonNull
  public final AppCompatImageView mainCardDisconnectContent;

  /**
   * Plays the same Group role as mainCardConnectedGroup, over the views the layout lists for the
   * disconnect set.
   */
  @NonNull
  public final Group mainCardDisconnectGroup;

  @NonNull
  public final AppCompatImageView mainCardDisconnectInduction;

  @NonNull
  public final AppCompatImageView mainCardDisconnectLogo;

  @NonNull
  public final ConstraintLayout mainCardDisconnectServer;

  /**
   * Like mainCardConnectedServerBarrier, a Barrier over the views the layout assigns to it.
   */
  @NonNull
  public final Barrier mainCardDisconnectServerBarrier;

  @NonNull
  public final AppCompatTextView mainCardDisconnectServerRegionDesc;

  @NonNull
  public final ShapeableImageView mainCardDisconnectServerRegionIcon;

  @NonNull
  public final AppCompatTextView mainCardDisconnectServerRegionName;

  @NonNull
  public final AppCompatTextView mainCardDisconnectState;

  @NonNull
  public final AppCompatTextView minute;

  @NonNull
  public final AppCompatTextView minuteSecondSpit;

  @NonNull
  public final AppCompatTextView second;

  /**
   * Only bind calls this, and it stores arguments without checks, so the non-null contract on the
   * required fields rests entirely on bind's tests.
   */
  private FragmentMainCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView hour, @NonNull AppCompatTextView hourMinuteSpit,
      @Nullable View mainCarDisconnectServerRegionIconDivider,
      @NonNull AppCompatImageView mainCardBagConnectedBackground,
      @NonNull AppCompatImageView mainCardBagDisconnectBackground,
      @NonNull ConstraintLayout mainCardConnected, @NonNull ConstraintLayout mainCardConnectedBag,
      @NonNull AppCompatImageView mainCardConnectedBagShadow,
      @NonNull AppCompatImageView mainCardConnectedContent, @NonNull Group mainCardConnectedGroup,
      @NonNull AppCompatImageView mainCardConnectedInduction,
      @NonNull AppCompatImageView mainCardConnectedLogo,
      @NonNull ConstraintLayout mainCardConnectedServer,
      @NonNull Barrier mainCardConnectedServerBarrier,
      @NonNull AppCompatImageView mainCardConnectedServerIndicator,
      @NonNull AppCompatTextView mainCardConnectedServerRegionDesc,
      @NonNull ShapeableImageView mainCardConnectedServerRegionIcon,
      @NonNull AppCompatTextView mainCardConnectedServerRegionName,
      @NonNull AppCompatTextView mainCardConnectedState,
      @Nullable ConstraintLayout mainCardConnectedTimeGroup,
      @NonNull ConstraintLayout mainCardConnectedTotal, @NonNull ConstraintLayout mainCardDisconnect,
      @NonNull ConstraintLayout mainCardDisconnectBag,
      @NonNull AppCompatImageView mainCardDisconnectContent,
      @NonNull Group mainCardDisconnectGroup,
      @NonNull AppCompatImageView mainCardDisconnectInduction,
      @NonNull AppCompatImageView mainCardDisconnectLogo,
      @NonNull ConstraintLayout mainCardDisconnectServer,
      @NonNull Barrier mainCardDisconnectServerBarrier,
      @NonNull AppCompatTextView mainCardDisconnectServerRegionDesc,
      @NonNull ShapeableImageView mainCardDisconnectServerRegionIcon,
      @NonNull AppCompatTextView mainCardDisconnectServerRegionName,
      @NonNull AppCompatTextView mainCardDisconnectState, @NonNull AppCompatTextView minute,
      @NonNull AppCompatTextView minuteSecondSpit, @NonNull AppCompatTextView second) {
    this.rootView = rootView;
    this.hour = hour;
    this.hourMinuteSpit = hourMinuteSpit;
    this.mainCarDisconnectServerRegionIconDivider = mainCarDisconnectServerRegionIconDivider;
    this.mainCardBagConnectedBackground = mainCardBagConnectedBackground;
    this.mainCardBagDisconnectBackground = mainCardBagDisconnectBackground;
    this.mainCardConnected = mainCardConnected;
    this.mainCardConnectedBag = mainCardConnectedBag;
    this.mainCardConnectedBagShadow = mainCardConnectedBagShadow;
    this.mainCardConnectedContent = mainCardConnectedContent;
    this.mainCardConnectedGroup = mainCardConnectedGroup;
    this.mainCardConnectedInduction = mainCardConnectedInduction;
    this.mainCardConnectedLogo = mainCardConnectedLogo;
    this.mainCardConnectedServer = mainCardConnectedServer;
    this.mainCardConnectedServerBarrier = mainCardConnectedServerBarrier;
    this.mainCardConnectedServerIndicator = mainCardConnectedServerIndicator;
    this.mainCardConnectedServerRegionDesc = mainCardConnectedServerRegionDesc;
    this.mainCardConnectedServerRegionIcon = mainCardConnectedServerRegionIcon;
    this.mainCardConnectedServerRegionName = mainCardConnectedServerRegionName;
    this.mainCardConnectedState = mainCardConnectedState;
    this.mainCardConnectedTimeGroup = mainCardConnectedTimeGroup;
    this.mainCardConnectedTotal = mainCardConnectedTotal;
    this.mainCardDisconnect = mainCardDisconnect;
    this.mainCardDisconnectBag = mainCardDisconnectBag;
    this.mainCardDisconnectContent = mainCardDisconnectContent;
    this.mainCardDisconnectGroup = mainCardDisconnectGroup;
    this.mainCardDisconnectInduction = mainCardDisconnectInduction;
    this.mainCardDisconnectLogo = mainCardDisconnectLogo;
    this.mainCardDisconnectServer = mainCardDisconnectServer;
    this.mainCardDisconnectServerBarrier = mainCardDisconnectServerBarrier;
    this.mainCardDisconnectServerRegionDesc = mainCardDisconnectServerRegionDesc;
    this.mainCardDisconnectServerRegionIcon = mainCardDisconnectServerRegionIcon;
    this.mainCardDisconnectServerRegionName = mainCardDisconnectServerRegionName;
    this.mainCardDisconnectState = mainCardDisconnectState;
    this.minute = minute;
    this.minuteSecondSpit = minuteSecondSpit;
    this.second = second;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root receives no layout params from one, so a caller that later adds the
   * root to a container must supply them.
   */
  @NonNull
  public static FragmentMainCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so inflate returns the root rather than the parent; bind
    // therefore always receives the layout's own root, and the addView below attaches only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_main_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each required lookup assigns id before searching, so a break leaves id naming the view that
    // failed. For example, if hour exists but hour_minute_spit does not, the second check breaks
    // with id equal to R.id.hour_minute_spit, and no later view is searched.
    missingId: {
      id = R.id.hour;
      // findChildViewById searches the descendants of rootView at any depth but never matches
      // rootView itself, so nested views are found without naming their parents.
      AppCompatTextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.hour_minute_spit;
      AppCompatTextView hourMinuteSpit = ViewBindings.findChildViewById(rootView, id);
      if (hourMinuteSpit == null) {
        break missingId;
      }

      // Read without updating id and without a null check, so a miss stores null and never reaches
      // the exception path.
      View mainCarDisconnectServerRegionIconDivider = ViewBindings.findChildViewById(rootView, R.id.main_car_disconnect_server_region_icon_divider);

      id = R.id.main_card_bag_connected_background;
      AppCompatImageView mainCardBagConnectedBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainCardBagConnectedBackground == null) {
        break missingId;
      }

      id = R.id.main_card_bag_disconnect_background;
      AppCompatImageView mainCardBagDisconnectBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainCardBagDisconnectBackground == null) {
        break missingId;
      }

      id = R.id.main_card_connected;
      // Containers are looked up like leaf views; finding mainCardConnected does not narrow later
      // searches, which all start again from rootView.
      ConstraintLayout mainCardConnected = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnected == null) {
        break missingId;
      }

      id = R.id.main_card_connected_bag;
      ConstraintLayout mainCardConnectedBag = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedBag == null) {
        break missingId;
      }

      id = R.id.main_card_connected_bag_shadow;
      AppCompatImageView mainCardConnectedBagShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedBagShadow == null) {
        break missingId;
      }

      id = R.id.main_card_connected_content;
      AppCompatImageView mainCardConnectedContent = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedContent == null) {
        break missingId;
      }

      id = R.id.main_card_connected_group;
      // Group and Barrier are View subclasses placed in the tree, so findChildViewById finds them
      // the same way as visible views.
      Group mainCardConnectedGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedGroup == null) {
        break missingId;
      }

      id = R.id.main_card_connected_induction;
      AppCompatImageView mainCardConnectedInduction = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedInduction == null) {
        break missingId;
      }

      id = R.id.main_card_connected_logo;
      AppCompatImageView mainCardConnectedLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedLogo == null) {
        break missingId;
      }

      id = R.id.main_card_connected_server;
      ConstraintLayout mainCardConnectedServer = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedServer == null) {
        break missingId;
      }

      id = R.id.main_card_connected_server_barrier;
      Barrier mainCardConnectedServerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedServerBarrier == null) {
        break missingId;
      }

      id = R.id.main_card_connected_server_indicator;
      AppCompatImageView mainCardConnectedServerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedServerIndicator == null) {
        break missingId;
      }

      id = R.id.main_card_connected_server_region_desc;
      AppCompatTextView mainCardConnectedServerRegionDesc = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedServerRegionDesc == null) {
        break missingId;
      }

      id = R.id.main_card_connected_server_region_icon;
      ShapeableImageView mainCardConnectedServerRegionIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedServerRegionIcon == null) {
        break missingId;
      }

      id = R.id.main_card_connected_server_region_name;
      AppCompatTextView mainCardConnectedServerRegionName = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedServerRegionName == null) {
        break missingId;
      }

      id = R.id.main_card_connected_state;
      AppCompatTextView mainCardConnectedState = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedState == null) {
        break missingId;
      }

      // id is set here, yet no break follows, so an absent view leaves null; the next line
      // overwrites id before any check can read it.
      id = R.id.main_card_connected_time_group;
      ConstraintLayout mainCardConnectedTimeGroup = ViewBindings.findChildViewById(rootView, id);

      // Lookups from here on resume the required pattern, so a later break still reports the
      // correct id despite the optional step just above.
      id = R.id.main_card_connected_total;
      ConstraintLayout mainCardConnectedTotal = ViewBindings.findChildViewById(rootView, id);
      if (mainCardConnectedTotal == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect;
      // The disconnect lookups mirror the connected ones but omit the bag shadow and indicator, so
      // a layout missing those two views on this side still binds.
      ConstraintLayout mainCardDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnect == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_bag;
      ConstraintLayout mainCardDisconnectBag = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectBag == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_content;
      AppCompatImageView mainCardDisconnectContent = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectContent == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_group;
      Group mainCardDisconnectGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectGroup == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_induction;
      AppCompatImageView mainCardDisconnectInduction = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectInduction == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_logo;
      AppCompatImageView mainCardDisconnectLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectLogo == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_server;
      ConstraintLayout mainCardDisconnectServer = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectServer == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_server_barrier;
      Barrier mainCardDisconnectServerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectServerBarrier == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_server_region_desc;
      AppCompatTextView mainCardDisconnectServerRegionDesc = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectServerRegionDesc == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_server_region_icon;
      ShapeableImageView mainCardDisconnectServerRegionIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectServerRegionIcon == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_server_region_name;
      AppCompatTextView mainCardDisconnectServerRegionName = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectServerRegionName == null) {
        break missingId;
      }

      id = R.id.main_card_disconnect_state;
      AppCompatTextView mainCardDisconnectState = ViewBindings.findChildViewById(rootView, id);
      if (mainCardDisconnectState == null) {
        break missingId;
      }

      id = R.id.minute;
      AppCompatTextView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.minute_second_spit;
      AppCompatTextView minuteSecondSpit = ViewBindings.findChildViewById(rootView, id);
      if (minuteSecondSpit == null) {
        break missingId;
      }

      id = R.id.second;
      // Last required check; passing it means every required view was found and the constructor
      // call below cannot receive a null required argument.
      AppCompatTextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, including the two optional values that
      // may be null; the cast requires the root to be a ConstraintLayout.
      return new FragmentMainCardBinding((ConstraintLayout) rootView, hour, hourMinuteSpit,
          mainCarDisconnectServerRegionIconDivider, mainCardBagConnectedBackground,
          mainCardBagDisconnectBackground, mainCardConnected, mainCardConnectedBag,
          mainCardConnectedBagShadow, mainCardConnectedContent, mainCardConnectedGroup,
          mainCardConnectedInduction, mainCardConnectedLogo, mainCardConnectedServer,
          mainCardConnectedServerBarrier, mainCardConnectedServerIndicator,
          mainCardConnectedServerRegionDesc, mainCardConnectedServerRegionIcon,
          mainCardConnectedServerRegionName, mainCardConnectedState, mainCardConnectedTimeGroup,
          mainCardConnectedTotal, mainCardDisconnect, mainCardDisconnectBag,
          mainCardDisconnectContent, mainCardDisconnectGroup, mainCardDisconnectInduction,
          mainCardDisconnectLogo, mainCardDisconnectServer, mainCardDisconnectServerBarrier,
          mainCardDisconnectServerRegionDesc, mainCardDisconnectServerRegionIcon,
          mainCardDisconnectServerRegionName, mainCardDisconnectState, minute, minuteSecondSpit,
          second);
    }
    // Runs only after a break. getResourceName turns the int id into package:type/entry, so a
    // missing second view gives a message ending in id/second, raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_own_interstitial_ad_mode_2 layout into one object of typed,
 * final references. Callers either inflate the layout through one of the inflate overloads, which
 * hand the new root to bind, or pass a root they inflated themselves straight to bind. bind looks
 * up twelve child views by id in a fixed order. It stops at the first one it cannot find and
 * throws a NullPointerException naming that id, so a returned binding holds every view. The object
 * keeps no other state, and its fields never change after construction.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.galroro.nocardvpn.R;

/**
 * Both root and the private rootView point to the same ConstraintLayout, because bind passes the
 * one cast root view for both constructor arguments.
 */
public final class ActivityOwnInterstitialAdMode2Binding implements ViewBinding {
    /**
     * Private, and read only through getRoot; the same view is also exposed as the public root
     * field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView adCard;

    @NonNull
    public final AppCompatImageView adClose;

    @NonNull
    public final AppCompatImageView adCloseBackground;

    @NonNull
    public final ShapeableImageView adContent;

    @NonNull
    public final AppCompatTextView adCountDown;

    @NonNull
    public final AppCompatTextView adHeadLine;

    @NonNull
    public final ShapeableImageView adIcon;

    @NonNull
    public final AppCompatButton adInstall;

    @NonNull
    public final AppCompatTextView adIntroduction;

    @NonNull
    public final ShapeableImageView adStoreIcon;

    @NonNull
    public final AppCompatTextView adStoreLabel;

    @NonNull
    public final AppCompatImageView adSymbol;

    /**
     * Same object as rootView, filled from the view given to bind rather than from a child lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Private, so instances come only from bind, which has already checked each child for null
     * before calling; the constructor only stores the references.
     */
    private ActivityOwnInterstitialAdMode2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView adCard,
            @NonNull AppCompatImageView adClose, @NonNull AppCompatImageView adCloseBackground,
            @NonNull ShapeableImageView adContent, @NonNull AppCompatTextView adCountDown,
            @NonNull AppCompatTextView adHeadLine, @NonNull ShapeableImageView adIcon,
            @NonNull AppCompatButton adInstall, @NonNull AppCompatTextView adIntroduction,
            @NonNull ShapeableImageView adStoreIcon, @NonNull AppCompatTextView adStoreLabel,
            @NonNull AppCompatImageView adSymbol, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.adCard = adCard;
        this.adClose = adClose;
        this.adCloseBackground = adCloseBackground;
        this.adContent = adContent;
        this.adCountDown = adCountDown;
        this.adHeadLine = adHeadLine;
        this.adIcon = adIcon;
        this.adInstall = adInstall;
        this.adIntroduction = adIntroduction;
        this.adStoreIcon = adStoreIcon;
        this.adStoreLabel = adStoreLabel;
        this.adSymbol = adSymbol;
        this.root = root;
    }

    /**
     * Satisfies ViewBinding by returning the top view of the layout, which the caller installs or
     * adds to a container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    @NonNull
    public static ActivityOwnInterstitialAdMode2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the inflater build layout params for the root, but attaching happens
     * afterward, through addView, and only when attachToParent is true; in that case parent must
     * be non-null.
     */
    @NonNull
    public static ActivityOwnInterstitialAdMode2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach argument is fixed to false so the call returns this layout's root rather than
        // parent, and bind needs that root.
        View root = inflater.inflate(R.layout.activity_own_interstitial_ad_mode_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a tree with an absent view has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout for the casts below; a root of another type fails with
     * ClassCastException, but only after all twelve lookups succeed.
     */
    @NonNull
    public static ActivityOwnInterstitialAdMode2Binding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its id.
        int id;
        // id is set before each lookup, so after a break it still holds the id that failed; with
        // ad_card found and ad_close absent, the break leaves id at R.id.ad_close and the message
        // names that resource.
        missingId: {
            id = R.id.ad_card;
            // findChildViewById searches below rootView for the id and gives null when nothing
            // matches, which sends control to the break.
            CardView adCard = ViewBindings.findChildViewById(rootView, id);
            if (adCard == null) {
                break missingId;
            }

            id = R.id.ad_close;
            AppCompatImageView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.ad_close_background;
            AppCompatImageView adCloseBackground = ViewBindings.findChildViewById(rootView, id);
            if (adCloseBackground == null) {
                break missingId;
            }

            id = R.id.ad_content;
            ShapeableImageView adContent = ViewBindings.findChildViewById(rootView, id);
            if (adContent == null) {
                break missingId;
            }

            id = R.id.ad_count_down;
            AppCompatTextView adCountDown = ViewBindings.findChildViewById(rootView, id);
            if (adCountDown == null) {
                break missingId;
            }

            id = R.id.ad_head_line;
            AppCompatTextView adHeadLine = ViewBindings.findChildViewById(rootView, id);
            if (adHeadLine == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ShapeableImageView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_install;
            AppCompatButton adInstall = ViewBindings.findChildViewById(rootView, id);
            if (adInstall == null) {
                break missingId;
            }

            id = R.id.ad_introduction;
            AppCompatTextView adIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (adIntroduction == null) {
                break missingId;
            }

            id = R.id.ad_store_icon;
            ShapeableImageView adStoreIcon = ViewBindings.findChildViewById(rootView, id);
            if (adStoreIcon == null) {
                break missingId;
            }

            id = R.id.ad_store_label;
            AppCompatTextView adStoreLabel = ViewBindings.findChildViewById(rootView, id);
            if (adStoreLabel == null) {
                break missingId;
            }

            id = R.id.ad_symbol;
            AppCompatImageView adSymbol = ViewBindings.findChildViewById(rootView, id);
            if (adSymbol == null) {
                break missingId;
            }

            // The root field needs no lookup: it is the view passed in, cast to its layout type.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new ActivityOwnInterstitialAdMode2Binding((ConstraintLayout) rootView, adCard, adClose,
                    adCloseBackground, adContent, adCountDown, adHeadLine, adIcon, adInstall, adIntroduction,
                    adStoreIcon, adStoreLabel, adSymbol, root);
        }
        // Only reached through a break; getResourceName turns the integer id into its full
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means neither inflate nor bind can hand back a binding with an absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

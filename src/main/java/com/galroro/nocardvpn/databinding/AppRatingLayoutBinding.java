/*
 * Binds the app_rating_layout tree, rooted at a ConstraintLayout, into eleven typed view fields,
 * among them five separate star images and two SimpleDraweeView widgets. inflate builds the tree
 * and defers to bind, which resolves each field by id in declaration order. Any id it cannot find
 * stops the process with a NullPointerException naming that id, so a returned binding never
 * contains null.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galroro.nocardvpn.R;

/**
 * The five star fields are separate references with no grouping here, so code that treats them as
 * a row must address each one by name.
 */
public final class AppRatingLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView close;

    /**
     * Typed only as View, so any widget class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View container;

    @NonNull
    public final ImageView star1;

    @NonNull
    public final ImageView star2;

    @NonNull
    public final ImageView star3;

    @NonNull
    public final ImageView star4;

    @NonNull
    public final ImageView star5;

    @NonNull
    public final SimpleDraweeView starAnim;

    @NonNull
    public final SimpleDraweeView starHand;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView top;

    private AppRatingLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
            @NonNull View container, @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
            @NonNull ImageView star4, @NonNull ImageView star5, @NonNull SimpleDraweeView starAnim,
            @NonNull SimpleDraweeView starHand, @NonNull TextView title, @NonNull ImageView top) {
        this.rootView = rootView;
        this.close = close;
        this.container = container;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.starAnim = starAnim;
        this.starHand = starHand;
        this.title = title;
        this.top = top;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppRatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView is called on parent when attachToParent is true, so parent must then be non-null;
     * otherwise it only supplies layout params.
     */
    @NonNull
    public static AppRatingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach argument stays false so that the call returns the ConstraintLayout root
        // rather than parent.
        View root = inflater.inflate(R.layout.app_rating_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view, but it must be a ConstraintLayout for the final cast, which runs only
     * after all eleven lookups pass.
     */
    @NonNull
    public static AppRatingLayoutBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its id.
        int id;
        // With star1 through star3 present and star4 absent, the break happens with id equal to
        // R.id.star4, so star5 and every later view are skipped and the message names star4.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            // A View-typed result accepts whatever widget has this id, so only an absent id can
            // fail this step.
            id = R.id.container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.star1;
            ImageView star1 = ViewBindings.findChildViewById(rootView, id);
            if (star1 == null) {
                break missingId;
            }

            id = R.id.star2;
            ImageView star2 = ViewBindings.findChildViewById(rootView, id);
            if (star2 == null) {
                break missingId;
            }

            id = R.id.star3;
            ImageView star3 = ViewBindings.findChildViewById(rootView, id);
            if (star3 == null) {
                break missingId;
            }

            id = R.id.star4;
            ImageView star4 = ViewBindings.findChildViewById(rootView, id);
            if (star4 == null) {
                break missingId;
            }

            id = R.id.star5;
            ImageView star5 = ViewBindings.findChildViewById(rootView, id);
            if (star5 == null) {
                break missingId;
            }

            // These two results are assigned to SimpleDraweeView, so a view that has the id but is
            // of another class fails with ClassCastException instead of reaching the missing-id
            // message.
            id = R.id.star_anim;
            SimpleDraweeView starAnim = ViewBindings.findChildViewById(rootView, id);
            if (starAnim == null) {
                break missingId;
            }

            id = R.id.star_hand;
            SimpleDraweeView starHand = ViewBindings.findChildViewById(rootView, id);
            if (starHand == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.top;
            ImageView top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            return new AppRatingLayoutBinding((ConstraintLayout) rootView, close, container, star1, star2, star3,
                    star4, star5, starAnim, starHand, title, top);
        }
        // Reached only after a break, when id names the first absent view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the browser home layout in typed references to its content container and four bottom-bar
 * controls. inflate builds the view tree and passes it to bind, which looks up each child by id
 * and throws if any is absent. Every field is final and set once in the private constructor, so a
 * binding stays tied to the tree it was made from.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnenix.gulf.R;

/**
 * Binds R.layout.activity_browser_home: the fragment container and the bottom bar of the browser.
 */
public final class ActivityBrowserHomeBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, unlike the public child fields.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView ivBottomBack;

    @NonNull
    public final ImageView ivBottomForward;

    @NonNull
    public final RelativeLayout rlBottomHome;

    @NonNull
    public final RelativeLayout rlBottomMore;

    private ActivityBrowserHomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivBottomBack, @NonNull ImageView ivBottomForward, @NonNull RelativeLayout rlBottomHome, @NonNull RelativeLayout rlBottomMore) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.ivBottomBack = ivBottomBack;
        this.ivBottomForward = ivBottomForward;
        this.rlBottomHome = rlBottomHome;
        this.rlBottomMore = rlBottomMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBrowserHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // The new tree has no parent and attachToRoot is false, so it is not added anywhere; the
        // caller must attach getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_browser_home, null, false));
    }

    @NonNull
    public static ActivityBrowserHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the first absent
        // view. For example, if iv_bottom_forward is missing, the first two lookups succeed and
        // the message names iv_bottom_forward.
        missingId: {
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.iv_bottom_back;
            ImageView ivBottomBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomBack == null) {
                break missingId;
            }

            id = R.id.iv_bottom_forward;
            ImageView ivBottomForward = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomForward == null) {
                break missingId;
            }

            id = R.id.rl_bottom_home;
            RelativeLayout rlBottomHome = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomHome == null) {
                break missingId;
            }

            id = R.id.rl_bottom_more;
            RelativeLayout rlBottomMore = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomMore == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityBrowserHomeBinding((LinearLayout) rootView, fragmentContainer, ivBottomBack, ivBottomForward, rlBottomHome, rlBottomMore);
        }
        // Reached only through a break; getResourceName gives the id in package:type/name form for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_privacy_policy_confirm layout, whose root is a LinearLayout, to five typed
 * child references. Both inflate overloads end in bind, which looks up each child by id in
 * declaration order. It throws a NullPointerException naming the first id not found, so a returned
 * instance holds all five views.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galroro.nocardvpn.R;

/**
 * Holds only final references, and instances can be created only through bind.
 */
public final class ActivityPrivacyPolicyConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView appName;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final AppBarLayout containerToolbar;

    @NonNull
    public final Toolbar toolbar;

    private ActivityPrivacyPolicyConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
            @NonNull ImageView btnBack, @NonNull AppCompatButton btnConfirm, @NonNull AppBarLayout containerToolbar,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appName = appName;
        this.btnBack = btnBack;
        this.btnConfirm = btnConfirm;
        this.containerToolbar = containerToolbar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to the inflater gives the root its layout params even when it is not
     * attached; parent must be non-null when attachToParent is true, since addView is called on
     * it.
     */
    @NonNull
    public static ActivityPrivacyPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach argument is fixed to false so that the call returns this layout's root rather
        // than parent.
        View root = inflater.inflate(R.layout.activity_privacy_policy_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast in the return throws ClassCastException; that
     * cast runs only after every lookup has succeeded.
     */
    @NonNull
    public static ActivityPrivacyPolicyConfirmBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its id.
        int id;
        // Because id is reassigned before each lookup, a failed check leaves the failing id for
        // the message; with appName and btn_back present but btn_confirm absent, the exception
        // names btn_confirm and toolbar is never looked up.
        missingId: {
            id = R.id.appName;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.container_toolbar;
            AppBarLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (containerToolbar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityPrivacyPolicyConfirmBinding((LinearLayout) rootView, appName, btnBack, btnConfirm,
                    containerToolbar, toolbar);
        }
        // Reached only by a break, since the block otherwise ends in its return; the lookup turns
        // the integer id into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

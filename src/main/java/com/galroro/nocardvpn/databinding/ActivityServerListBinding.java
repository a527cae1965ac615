/*
 * Binds the activity_server_list layout, whose root is a FrameLayout, to eight typed fields. The
 * inflate overloads create the view tree and pass its root to bind. bind looks up seven children
 * by id in order and takes the eighth, pageServer, from the root itself. The first child it cannot
 * find ends the lookup with a NullPointerException naming its id, so every field of a returned
 * binding is set.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galroro.nocardvpn.R;

public final class ActivityServerListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView appName;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ConstraintLayout blockingOverlay;

    @NonNull
    public final AppBarLayout containerToolbar;

    /**
     * Same view as rootView: bind assigns it from the root rather than through a child lookup.
     */
    @NonNull
    public final FrameLayout pageServer;

    @NonNull
    public final RecyclerView serverListRv;

    @NonNull
    public final AppCompatImageView serversRefreshBtn;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; bind is the only caller, and it passes the root twice, as rootView and as
     * pageServer.
     */
    private ActivityServerListBinding(@NonNull FrameLayout rootView, @NonNull TextView appName,
            @NonNull ImageView backBtn, @NonNull ConstraintLayout blockingOverlay,
            @NonNull AppBarLayout containerToolbar, @NonNull FrameLayout pageServer, @NonNull RecyclerView serverListRv,
            @NonNull AppCompatImageView serversRefreshBtn, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appName = appName;
        this.backBtn = backBtn;
        this.blockingOverlay = blockingOverlay;
        this.containerToolbar = containerToolbar;
        this.pageServer = pageServer;
        this.serverListRv = serverListRv;
        this.serversRefreshBtn = serversRefreshBtn;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it after
     * inflating.
     */
    @NonNull
    public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the FrameLayout root itself, which bind
        // casts; parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_server_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout, and the pageServer cast happens partway through, so a wrong
     * root type throws ClassCastException after the first four lookups succeed and before the
     * other three run.
     */
    @NonNull
    public static ActivityServerListBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its id.
        int id;
        // If, say, blockingOverlay is absent, the break leaves id at R.id.blockingOverlay, the
        // thrown message names that resource, and the later views are never looked up.
        missingId: {
            id = R.id.appName;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.blockingOverlay;
            ConstraintLayout blockingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (blockingOverlay == null) {
                break missingId;
            }

            id = R.id.container_toolbar;
            AppBarLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (containerToolbar == null) {
                break missingId;
            }

            // No lookup happens here, so this field can never send control to the missing-view
            // path.
            FrameLayout pageServer = (FrameLayout) rootView;

            id = R.id.server_list_rv;
            RecyclerView serverListRv = ViewBindings.findChildViewById(rootView, id);
            if (serverListRv == null) {
                break missingId;
            }

            id = R.id.servers_refresh_btn;
            AppCompatImageView serversRefreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (serversRefreshBtn == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityServerListBinding((FrameLayout) rootView, appName, backBtn, blockingOverlay,
                    containerToolbar, pageServer, serverListRv, serversRefreshBtn, toolbar);
        }
        // getResourceName converts the integer id held at the break into its full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the item_favorite_list layout: a relative-layout root with two
 * RelativeLayout children, a CircleImageView and a TextView. The inflate overload inflates without
 * attaching, adds to parent only on request, and passes the root to bind, which resolves the four
 * children by id in a fixed order and throws a NullPointerException naming the first missing one.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.CircleImageView;
import com.zalnenix.gulf.R;

public final class ItemFavoriteListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A RelativeLayout; the view with id delete must be of this type or bind fails with
     * ClassCastException at the assignment.
     */
    @NonNull
    public final RelativeLayout delete;

    @NonNull
    public final CircleImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final RelativeLayout vTop;

    private ItemFavoriteListBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout delete, @NonNull CircleImageView icon, @NonNull TextView name,
            @NonNull RelativeLayout vTop) {
        this.rootView = rootView;
        this.delete = delete;
        this.icon = icon;
        this.name = name;
        this.vTop = vTop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view as the item root; with attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.item_favorite_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFavoriteListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.delete;
            RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.icon;
            CircleImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // Looked up last, so a missing v_top is reported only when delete, icon and name are
            // all present.
            id = R.id.v_top;
            RelativeLayout vTop = ViewBindings.findChildViewById(rootView, id);
            if (vTop == null) {
                break missingId;
            }

            // The root passed to bind must be a RelativeLayout; any other root fails this cast.
            return new ItemFavoriteListBinding((RelativeLayout) rootView, delete, icon, name, vTop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

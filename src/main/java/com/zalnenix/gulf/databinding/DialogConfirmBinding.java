/*
 * Gives typed access to the dialog_confirm layout: its rounded root, two plain View children and
 * three text views. Both inflate overloads inflate the layout, add it to a parent only on request,
 * and pass the root to bind, which resolves each child by id in a fixed order. The first id not
 * found stops the lookup and is named in a NullPointerException, so no binding is ever built with
 * a missing view.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.zalnenix.gulf.R;

public final class DialogConfirmBinding implements ViewBinding {
    @NonNull
    private final RoundConstraintLayout rootView;

    @NonNull
    public final View lineDialogDelete;

    @NonNull
    public final View lineVertical;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSure;

    @NonNull
    public final TextView tvTitle;

    private DialogConfirmBinding(@NonNull RoundConstraintLayout rootView,
            @NonNull View lineDialogDelete, @NonNull View lineVertical, @NonNull TextView tvCancel,
            @NonNull TextView tvSure, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.lineDialogDelete = lineDialogDelete;
        this.lineVertical = lineVertical;
        this.tvCancel = tvCancel;
        this.tvSure = tvSure;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the inflater no container to build layout params from, so the root's
        // layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the inflated root as the returned view instead of the
        // parent, while a non-null parent still supplies layout params; the adding happens just
        // below.
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConfirmBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.line_dialog_delete;
            // findChildViewById looks only below rootView, so the root itself never matches one of
            // these ids.
            View lineDialogDelete = ViewBindings.findChildViewById(rootView, id);
            if (lineDialogDelete == null) {
                break missingId;
            }

            id = R.id.line_vertical;
            View lineVertical = ViewBindings.findChildViewById(rootView, id);
            if (lineVertical == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root passed to bind must be a RoundConstraintLayout; any other root type makes
            // this cast throw ClassCastException.
            return new DialogConfirmBinding((RoundConstraintLayout) rootView, lineDialogDelete,
                    lineVertical, tvCancel, tvSure, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if only tv_sure is absent, the first three lookups pass, id stays R.id.tv_sure,
        // and the message ends with that id's resource name, whose entry part is id/tv_sure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

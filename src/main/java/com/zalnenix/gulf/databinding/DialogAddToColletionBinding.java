/*
 * Wraps the add-to-collection dialog layout in typed references. inflate builds the tree, and bind
 * looks up the address and name fields and the add and cancel labels by id, throwing if any is
 * absent. The fields are final and set once.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnenix.gulf.R;

/**
 * Binds R.layout.dialog_add_to_colletion: the name and address fields and the two buttons.
 */
public final class DialogAddToColletionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etAddress;

    @NonNull
    public final EditText etName;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvCancel;

    private DialogAddToColletionBinding(@NonNull LinearLayout rootView, @NonNull EditText etAddress, @NonNull EditText etName, @NonNull TextView tvAdd, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.etAddress = etAddress;
        this.etName = etName;
        this.tvAdd = tvAdd;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddToColletionBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is built with no parent and not attached, so the caller places getRoot()
        // itself.
        return bind(inflater.inflate(R.layout.dialog_add_to_colletion, null, false));
    }

    @NonNull
    public static DialogAddToColletionBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the absent view. For
        // example, if tv_add is missing, et_address and et_name resolve and the message names
        // tv_add.
        missingId: {
            id = R.id.et_address;
            EditText etAddress = ViewBindings.findChildViewById(rootView, id);
            if (etAddress == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new DialogAddToColletionBinding((LinearLayout) rootView, etAddress, etName, tvAdd, tvCancel);
        }
        // Reached only by a break; getResourceName gives the id in package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

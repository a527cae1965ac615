/*
 * Gives typed access to the dialog_search_engine layout, a rounded relative-layout root holding
 * one RecyclerView. The inflate overloads inflate the layout, attach it to a parent only on
 * request, and pass the root to bind, which throws a NullPointerException naming the list id if
 * that child cannot be found.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundRelativeLayout;
import com.zalnenix.gulf.R;

public final class DialogSearchEngineBinding implements ViewBinding {
    @NonNull
    private final RoundRelativeLayout rootView;

    @NonNull
    public final RecyclerView list;

    private DialogSearchEngineBinding(@NonNull RoundRelativeLayout rootView,
            @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public RoundRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false even when attaching, so the inflater returns the layout root rather than
        // parent; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_search_engine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchEngineBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root passed to bind must be a RoundRelativeLayout, or this cast throws
            // ClassCastException.
            return new DialogSearchEngineBinding((RoundRelativeLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

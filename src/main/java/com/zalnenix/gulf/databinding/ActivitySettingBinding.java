/*
 * Wraps the settings layout in typed references. inflate builds the tree, and bind looks up the
 * back row, the search-engine row and its name label by id, throwing if any is absent. The fields
 * are final and set once, so a binding belongs to one view tree.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnenix.gulf.R;

/**
 * Binds R.layout.activity_setting: the back button and the search-engine row with its name.
 */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlGulfSettingBack;

    @NonNull
    public final RelativeLayout rlSearchEngine;

    @NonNull
    public final TextView tvSearchEngineName;

    private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlGulfSettingBack, @NonNull RelativeLayout rlSearchEngine, @NonNull TextView tvSearchEngineName) {
        this.rootView = rootView;
        this.rlGulfSettingBack = rlGulfSettingBack;
        this.rlSearchEngine = rlSearchEngine;
        this.tvSearchEngineName = tvSearchEngineName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree has no parent and is not attached, so the caller has to attach getRoot()
        // itself.
        return bind(inflater.inflate(R.layout.activity_setting, null, false));
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declared order and each sets id first, so a break leaves id naming the
        // first absent view. For example, a missing tv_search_engine_name lets two lookups
        // succeed, and the message names it.
        missingId: {
            id = R.id.rl_gulf_setting_back;
            RelativeLayout rlGulfSettingBack = ViewBindings.findChildViewById(rootView, id);
            if (rlGulfSettingBack == null) {
                break missingId;
            }

            id = R.id.rl_search_engine;
            RelativeLayout rlSearchEngine = ViewBindings.findChildViewById(rootView, id);
            if (rlSearchEngine == null) {
                break missingId;
            }

            id = R.id.tv_search_engine_name;
            TextView tvSearchEngineName = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchEngineName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivitySettingBinding((LinearLayout) rootView, rlGulfSettingBack, rlSearchEngine, tvSearchEngineName);
        }
        // Reached only after a break; the message carries the id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

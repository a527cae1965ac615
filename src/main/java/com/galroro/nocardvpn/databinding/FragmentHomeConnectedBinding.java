/*
 * Binds the fragment_home_connected layout, rooted at a ConstraintLayout, to twelve required and
 * three optional view fields. The one inflate method takes a parent argument, builds the tree and
 * passes its root to bind. bind looks up the required views by id in declaration order and throws
 * a NullPointerException naming the first one not found. The three optional views are looked up
 * afterward without any check, so their fields may be null in a returned binding, while the other
 * fields never are.
 */
package com.galroro.nocardvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galroro.nocardvpn.R;

public final class FragmentHomeConnectedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnAddTime;

    @NonNull
    public final AppCompatButton btnDisconnect;

    /**
     * Guideline is a ConstraintLayout helper view, yet it is looked up and checked like any other
     * required child.
     */
    @NonNull
    public final Guideline centerGuideLine;

    @NonNull
    public final AppCompatImageView fixIcon;

    /**
     * Typed as plain View, so the lookup checks only that the id exists, not which widget class it
     * is.
     */
    @NonNull
    public final View fixLine;

    @NonNull
    public final ConstraintLayout fixNetworkLayout;

    @NonNull
    public final TextView fixTitle;

    @NonNull
    public final ConstraintLayout regionButton;

    @NonNull
    public final TextView tvRateDownload;

    @NonNull
    public final TextView tvRateUpload;

    @NonNull
    public final TextView tvUnitDownload;

    @NonNull
    public final TextView tvUnitUpload;

    /**
     * Left null by bind, with no exception, when the inflated tree lacks this id; the same holds
     * for the two fields below.
     */
    @Nullable
    public final LinearLayout viewBrowserEntrance;

    @Nullable
    public final LinearLayout viewRateDownload;

    @Nullable
    public final LinearLayout viewRateUpload;

    /**
     * Private; bind passes the optional references through unchanged, whether null or not.
     */
    private FragmentHomeConnectedBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnAddTime,
            @NonNull AppCompatButton btnDisconnect, @NonNull Guideline centerGuideLine,
            @NonNull AppCompatImageView fixIcon, @NonNull View fixLine, @NonNull ConstraintLayout fixNetworkLayout,
            @NonNull TextView fixTitle, @NonNull ConstraintLayout regionButton, @NonNull TextView tvRateDownload,
            @NonNull TextView tvRateUpload, @NonNull TextView tvUnitDownload, @NonNull TextView tvUnitUpload,
            @Nullable LinearLayout viewBrowserEntrance, @Nullable LinearLayout viewRateDownload,
            @Nullable LinearLayout viewRateUpload) {
        this.rootView = rootView;
        this.btnAddTime = btnAddTime;
        this.btnDisconnect = btnDisconnect;
        this.centerGuideLine = centerGuideLine;
        this.fixIcon = fixIcon;
        this.fixLine = fixLine;
        this.fixNetworkLayout = fixNetworkLayout;
        this.fixTitle = fixTitle;
        this.regionButton = regionButton;
        this.tvRateDownload = tvRateDownload;
        this.tvRateUpload = tvRateUpload;
        this.tvUnitDownload = tvUnitDownload;
        this.tvUnitUpload = tvUnitUpload;
        this.viewBrowserEntrance = viewBrowserEntrance;
        this.viewRateDownload = viewRateDownload;
        this.viewRateUpload = viewRateUpload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no overload without parent here, so callers always state parent and attachToParent;
     * parent may still be null when attachToParent is false.
     */
    @NonNull
    public static FragmentHomeConnectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach argument is fixed to false so that the call returns the fragment's root
        // rather than parent, and bind requires that root.
        View root = inflater.inflate(R.layout.fragment_home_connected, parent, false);
        // Requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout for the cast in the return; that cast runs after the
     * optional lookups, so a wrong root type still fails with ClassCastException even when every
     * view is found.
     */
    @NonNull
    public static FragmentHomeConnectedBinding bind(@NonNull View rootView) {
        // A missing required view breaks out of the block and is reported by its id.
        int id;
        // id tracks the required lookup in progress; for example, with the first nine views found
        // and tv_rate_upload absent, the break leaves id at R.id.tv_rate_upload and the message
        // names it.
        missingId: {
            id = R.id.btn_add_time;
            AppCompatButton btnAddTime = ViewBindings.findChildViewById(rootView, id);
            if (btnAddTime == null) {
                break missingId;
            }

            id = R.id.btnDisconnect;
            AppCompatButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (btnDisconnect == null) {
                break missingId;
            }

            id = R.id.center_guide_line;
            Guideline centerGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideLine == null) {
                break missingId;
            }

            id = R.id.fix_icon;
            AppCompatImageView fixIcon = ViewBindings.findChildViewById(rootView, id);
            if (fixIcon == null) {
                break missingId;
            }

            id = R.id.fix_line;
            View fixLine = ViewBindings.findChildViewById(rootView, id);
            if (fixLine == null) {
                break missingId;
            }

            id = R.id.fix_network_layout;
            ConstraintLayout fixNetworkLayout = ViewBindings.findChildViewById(rootView, id);
            if (fixNetworkLayout == null) {
                break missingId;
            }

            id = R.id.fix_title;
            TextView fixTitle = ViewBindings.findChildViewById(rootView, id);
            if (fixTitle == null) {
                break missingId;
            }

            id = R.id.region_button;
            ConstraintLayout regionButton = ViewBindings.findChildViewById(rootView, id);
            if (regionButton == null) {
                break missingId;
            }

            id = R.id.tvRateDownload;
            TextView tvRateDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvRateDownload == null) {
                break missingId;
            }

            id = R.id.tv_rate_upload;
            TextView tvRateUpload = ViewBindings.findChildViewById(rootView, id);
            if (tvRateUpload == null) {
                break missingId;
            }

            id = R.id.tvUnitDownload;
            TextView tvUnitDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitDownload == null) {
                break missingId;
            }

            id = R.id.tv_unit_upload;
            TextView tvUnitUpload = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitUpload == null) {
                break missingId;
            }

            // These views exist only in some layout variants and may be null.
            LinearLayout viewBrowserEntrance = ViewBindings.findChildViewById(rootView, R.id.view_browser_entrance);

            // Like viewBrowserEntrance, this lookup has no null check and does not update id, so
            // it can never be the id named by the exception.
            LinearLayout viewRateDownload = ViewBindings.findChildViewById(rootView, R.id.view_rate_download);

            LinearLayout viewRateUpload = ViewBindings.findChildViewById(rootView, R.id.view_rate_upload);

            return new FragmentHomeConnectedBinding((ConstraintLayout) rootView, btnAddTime, btnDisconnect,
                    centerGuideLine, fixIcon, fixLine, fixNetworkLayout, fixTitle, regionButton, tvRateDownload,
                    tvRateUpload, tvUnitDownload, tvUnitUpload, viewBrowserEntrance, viewRateDownload, viewRateUpload);
        }
        // Only a required view can lead here, since the optional lookups never break out of the
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

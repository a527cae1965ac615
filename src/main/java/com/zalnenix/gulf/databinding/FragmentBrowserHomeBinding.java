/*
 * Gives typed access to the fragment_browser_home layout: a relative-layout root and nine views
 * found beneath it, among them a RecyclerView, image views and a text view. The single inflate
 * overload inflates without attaching, adds the root to parent on request, and passes it to bind.
 * bind looks up each child id in a fixed order, reuses the root itself as rlRoot, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zalnenix.gulf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.CircleImageView;
import com.csdn.roundview.RoundRelativeLayout;
import com.zalnenix.gulf.R;

public final class FragmentBrowserHomeBinding implements ViewBinding {
    /**
     * Same object as rlRoot; getRoot returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoundRelativeLayout bgSearch;

    @NonNull
    public final RecyclerView favList;

    /**
     * Typed as a RelativeLayout, not an image view; the view with id iv_close must be of this type
     * or bind fails with ClassCastException at the assignment.
     */
    @NonNull
    public final RelativeLayout ivClose;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final CircleImageView ivSearchEngine;

    @NonNull
    public final ImageView ivSearchStart;

    @NonNull
    public final RelativeLayout rlHomeTop;

    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final TextView tvSearchContent;

    @NonNull
    public final View vSearchLine;

    private FragmentBrowserHomeBinding(@NonNull RelativeLayout rootView,
            @NonNull RoundRelativeLayout bgSearch, @NonNull RecyclerView favList,
            @NonNull RelativeLayout ivClose, @NonNull ImageView ivLogo,
            @NonNull CircleImageView ivSearchEngine, @NonNull ImageView ivSearchStart,
            @NonNull RelativeLayout rlHomeTop, @NonNull RelativeLayout rlRoot,
            @NonNull TextView tvSearchContent, @NonNull View vSearchLine) {
        this.rootView = rootView;
        this.bgSearch = bgSearch;
        this.favList = favList;
        this.ivClose = ivClose;
        this.ivLogo = ivLogo;
        this.ivSearchEngine = ivSearchEngine;
        this.ivSearchStart = ivSearchStart;
        this.rlHomeTop = rlHomeTop;
        this.rlRoot = rlRoot;
        this.tvSearchContent = tvSearchContent;
        this.vSearchLine = vSearchLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBrowserHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Callers always choose parent and attach explicitly; attach false keeps the returned view
        // as the layout root, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_browser_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBrowserHomeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.bg_search;
            // Lookup order decides the error: when several ids are absent, the exception names the
            // earliest in this sequence.
            RoundRelativeLayout bgSearch = ViewBindings.findChildViewById(rootView, id);
            if (bgSearch == null) {
                break missingId;
            }

            id = R.id.favList;
            RecyclerView favList = ViewBindings.findChildViewById(rootView, id);
            if (favList == null) {
                break missingId;
            }

            id = R.id.iv_close;
            RelativeLayout ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.iv_search_engine;
            CircleImageView ivSearchEngine = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchEngine == null) {
                break missingId;
            }

            id = R.id.iv_search_start;
            ImageView ivSearchStart = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchStart == null) {
                break missingId;
            }

            id = R.id.rl_home_top;
            RelativeLayout rlHomeTop = ViewBindings.findChildViewById(rootView, id);
            if (rlHomeTop == null) {
                break missingId;
            }

            // rlRoot is the root itself rather than a lookup, because findChildViewById searches
            // only descendants and could not return the root; a root that is not a RelativeLayout
            // fails this cast, after the seven lookups above have passed.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.tv_search_content;
            TextView tvSearchContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchContent == null) {
                break missingId;
            }

            id = R.id.v_search_line;
            View vSearchLine = ViewBindings.findChildViewById(rootView, id);
            if (vSearchLine == null) {
                break missingId;
            }

            // The first argument and rlRoot are the same cast root, so rootView and rlRoot refer
            // to one view.
            return new FragmentBrowserHomeBinding((RelativeLayout) rootView, bgSearch, favList,
                    ivClose, ivLogo, ivSearchEngine, ivSearchStart, rlHomeTop, rlRoot,
                    tvSearchContent, vSearchLine);
        }
        // Example: if bg_search and tv_search_content are both missing, id still holds
        // R.id.bg_search when the block is left, so only bg_search is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

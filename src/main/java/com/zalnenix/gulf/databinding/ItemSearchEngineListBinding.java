/*
 * Binds one row of the search-engine list: inflate builds the row from its layout and passes it to
 * bind, which finds each required child by ID and keeps it in a final field, so callers reach the
 * row's views without further lookups. A layout that lacks any of those children fails in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.CircleImageView;
import com.zalnenix.gulf.R;

public final class ItemSearchEngineListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final ImageView check;

  @NonNull
  public final CircleImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  private ItemSearchEngineListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bg, @NonNull ImageView check, @NonNull CircleImageView icon,
      @NonNull View line, @NonNull TextView name) {
    this.rootView = rootView;
    this.bg = bg;
    this.check = check;
    this.icon = icon;
    this.line = line;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchEngineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the new row rather than the parent; attaching
    // is then done by hand, and bind always gets the row's root.
    View root = inflater.inflate(R.layout.item_search_engine_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchEngineListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so breaking out leaves id naming the first absent child
    // in the order check, icon, line, name; with icon and name both absent, only icon is reported
    // in the exception below.
    missingId: {
      RelativeLayout bg = (RelativeLayout) rootView;

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      CircleImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemSearchEngineListBinding((RelativeLayout) rootView, bg, check, icon, line,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

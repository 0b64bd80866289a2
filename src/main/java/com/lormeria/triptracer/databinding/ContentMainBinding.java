/*
 * Wraps the content_main layout, giving direct references to two Buttons under a RelativeLayout
 * root. Either inflate overload inflates the layout and hands the root to bind; bind can also be
 * called on a view already in the hierarchy, as long as both buttons sit below it.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button logButton;

  @NonNull
  public final Button newButton;

  private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull Button logButton,
      @NonNull Button newButton) {
    this.rootView = rootView;
    this.logButton = logButton;
    this.newButton = newButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the parent is used only for layout parameters; a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the button that was
    // not found, for example newButton when only logButton exists.
    missingId: {
      id = R.id.logButton;
      Button logButton = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (logButton == null) {
        break missingId;
      }

      id = R.id.newButton;
      Button newButton = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (newButton == null) {
        break missingId;
      }

      return new ContentMainBinding((RelativeLayout) rootView, logButton, newButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_show_maps layout to typed fields for an ImageButton and a
 * FragmentContainerView, under a RelativeLayout root. Both inflate overloads inflate and then
 * delegate to bind, which resolves the two children in order and throws if either is absent.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class ActivityShowMapsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton goHome;

  @NonNull
  public final FragmentContainerView map;

  private ActivityShowMapsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton goHome,
      @NonNull FragmentContainerView map) {
    this.rootView = rootView;
    this.goHome = goHome;
    this.map = map;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters; adding to the parent is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowMapsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records which lookup was running when the break fired: if goHome is found and map is not,
    // the message reports the resource name of map.
    missingId: {
      id = R.id.goHome;
      ImageButton goHome = ((ImageButton) ViewBindings.findChildViewById(rootView, id));
      if (goHome == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ((FragmentContainerView) ViewBindings.findChildViewById(rootView, id));
      if (map == null) {
        break missingId;
      }

      // The root view must itself be a RelativeLayout for this cast to succeed.
      return new ActivityShowMapsBinding((RelativeLayout) rootView, goHome, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides typed access to the activity_view_trips layout: an ImageButton and a ListView under a
 * RelativeLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * looks both children up by ID and throws, naming the first one not found.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class ActivityViewTripsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton goHome;

  @NonNull
  public final ListView listViewTwo;

  private ActivityViewTripsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton goHome, @NonNull ListView listViewTwo) {
    this.rootView = rootView;
    this.goHome = goHome;
    this.listViewTwo = listViewTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens after inflation and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_view_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewTripsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // goHome is looked up before listViewTwo, so if both are absent the message names goHome,
    // because the break fires on the first null.
    missingId: {
      id = R.id.goHome;
      ImageButton goHome = ((ImageButton) ViewBindings.findChildViewById(rootView, id));
      if (goHome == null) {
        break missingId;
      }

      id = R.id.listViewTwo;
      ListView listViewTwo = ((ListView) ViewBindings.findChildViewById(rootView, id));
      if (listViewTwo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ActivityViewTripsBinding((RelativeLayout) rootView, goHome, listViewTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the activity_logging_screen layout, so callers reach its
 * image, two image buttons, stop button and text view without repeated lookups. Callers start with
 * either inflate overload, which inflates the layout and hands the root to bind, or they call bind
 * on a view that is already inflated. bind looks up every child by ID and only then runs the
 * private constructor, so a returned binding always has all five references set.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class ActivityLoggingScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageone;

  @NonNull
  public final ImageButton markerButton;

  @NonNull
  public final ImageButton photoButton;

  @NonNull
  public final Button stopRecord;

  @NonNull
  public final TextView textStrength;

  private ActivityLoggingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageone, @NonNull ImageButton markerButton,
      @NonNull ImageButton photoButton, @NonNull Button stopRecord,
      @NonNull TextView textStrength) {
    this.rootView = rootView;
    this.imageone = imageone;
    this.markerButton = markerButton;
    this.photoButton = photoButton;
    this.stopRecord = stopRecord;
    this.textStrength = textStrength;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoggingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoggingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters from it, but attaching is
    // left to the next step; when attachToParent is true, parent must be non-null or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_logging_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoggingScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to one shared error path. id keeps the last ID
    // tried, so if imageone is found but markerButton is not, the message names markerButton, in
    // the form package:id/markerButton.
    missingId: {
      id = R.id.imageone;
      ImageView imageone = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (imageone == null) {
        break missingId;
      }

      id = R.id.markerButton;
      ImageButton markerButton = ((ImageButton) ViewBindings.findChildViewById(rootView, id));
      if (markerButton == null) {
        break missingId;
      }

      id = R.id.photoButton;
      ImageButton photoButton = ((ImageButton) ViewBindings.findChildViewById(rootView, id));
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.stopRecord;
      Button stopRecord = ((Button) ViewBindings.findChildViewById(rootView, id));
      if (stopRecord == null) {
        break missingId;
      }

      id = R.id.textStrength;
      TextView textStrength = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (textStrength == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a different root type makes this cast throw
      // ClassCastException.
      return new ActivityLoggingScreenBinding((RelativeLayout) rootView, imageone, markerButton,
          photoButton, stopRecord, textStrength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
